package com.mx.quadelio.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.mx.quadelio.db.entity.EmergenciaEntity

/**
 * Room data access for EmergenciaEntity rows: inserts, reads of all rows, rows of one service type
 * or one row by id, and deletes.
 */
@Dao
interface EmergenciaDao {

    /**
     * With the default conflict strategy, inserting an existing primary key throws.
     */
    @Insert
    fun insert(vararg emergencia: EmergenciaEntity)

    @Insert
    fun insert(emergencia: List<EmergenciaEntity>)

    /**
     * Returns every row whose tipo_servicio equals the given number, or an empty list when none
     * match.
     */
    @Query("SELECT * FROM EmergenciaEntity WHERE tipo_servicio LIKE :tipo_servicio")
    fun getByType(tipo_servicio: Int): List<EmergenciaEntity>

    @Query("SELECT * FROM EmergenciaEntity")
    fun getAll(): List<EmergenciaEntity>

    @Query("SELECT * FROM EmergenciaEntity WHERE id LIKE :id LIMIT 1")
    fun getById(id: Int): EmergenciaEntity?

    @Delete
    fun delete(emergencia: EmergenciaEntity)

    @Query("DELETE FROM EmergenciaEntity")
    fun deleteAll()

}
