package com.mx.quadelio.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mx.quadelio.db.entity.NotificacionEntity

/**
 * Room data access for NotificacionEntity rows: inserts, updates, reads of all rows, rows with one
 * status or one row by id, and deletes.
 */
@Dao
interface NotificacionDao {

    @Insert
    fun insert(vararg notificacion: NotificacionEntity)

    @Insert
    fun insert(notificacion: List<NotificacionEntity>)

    /**
     * Matches the row by primary key; if no row matches, nothing changes.
     */
    @Update
    fun update(notificacion: NotificacionEntity)

    @Query("SELECT *FROM NotificacionEntity")
    fun getAll(): List<NotificacionEntity>

    /**
     * Returns all rows whose estatus equals the given number, or an empty list.
     */
    @Query("SELECT *FROM NotificacionEntity WHERE estatus LIKE :estatus")
    fun getAllByStatus(estatus: Int): List<NotificacionEntity>

    @Query("SELECT * FROM NotificacionEntity WHERE id LIKE :id LIMIT 1")
    fun getById(id: Int): NotificacionEntity?

    @Delete
    fun delete(notificacion: NotificacionEntity)

    @Query("DELETE FROM NotificacionEntity")
    fun deleteAll()

}
