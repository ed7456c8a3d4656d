package com.mx.quadelio.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.mx.quadelio.db.entity.DirectorioEntity

/**
 * Room data access for DirectorioEntity rows: single or bulk inserts, reading all rows or one by
 * id, and deleting one row or all.
 */
@Dao
interface DirectorioDao {

    @Insert
    fun insert(vararg directorio: DirectorioEntity)

    @Insert
    fun insert(directorio: List<DirectorioEntity>)

    @Query("SELECT *FROM DirectorioEntity")
    fun getAll(): List<DirectorioEntity>

    /**
     * The integer id has no wildcards, so LIKE acts as equality; with no match, the nullable
     * return is null.
     */
    @Query("SELECT * FROM DirectorioEntity WHERE id LIKE :id LIMIT 1")
    fun getById(id: Int): DirectorioEntity?

    @Delete
    fun delete(directorio: DirectorioEntity)

    @Query("DELETE FROM DirectorioEntity")
    fun deleteAll()

}
