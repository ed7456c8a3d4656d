package com.mx.quadelio.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mx.quadelio.db.entity.PolizaEntity

/**
 * Room data access for PolizaEntity rows: inserts, updates, reading all or one, and deleting one
 * or all.
 */
@Dao
interface PolizaDao {

    @Insert
    fun insert(vararg poliza: PolizaEntity)

    @Insert
    fun insert(poliza: List<PolizaEntity>)

    @Update
    fun update(poliza: PolizaEntity)

    @Query("SELECT *FROM PolizaEntity")
    fun getAll(): List<PolizaEntity>

    /**
     * Looks up by the numPoliza column, not by an id column; the Int argument is compared through
     * LIKE, and null comes back when nothing matches.
     */
    @Query("SELECT * FROM PolizaEntity WHERE numPoliza LIKE :id LIMIT 1")
    fun getById(id: Int): PolizaEntity?

    @Delete
    fun delete(poliza: PolizaEntity)

    @Query("DELETE FROM PolizaEntity")
    fun deleteAll()

}
