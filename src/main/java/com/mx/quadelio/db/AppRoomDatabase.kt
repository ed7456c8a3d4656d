/*
 * Declares the local Room database over five entity tables at schema version 1, with one abstract
 * getter per table's DAO. Callers get the single process-wide instance through getIntance, which
 * builds the file quadelio.db on the first call and returns the same object afterwards.
 */
package com.mx.quadelio.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.mx.quadelio.db.dao.DirectorioDao
import com.mx.quadelio.db.dao.EmergenciaDao
import com.mx.quadelio.db.dao.NotificacionDao
import com.mx.quadelio.db.dao.PolizaDao
import com.mx.quadelio.db.dao.UserDao
import com.mx.quadelio.db.entity.DirectorioEntity
import com.mx.quadelio.db.entity.EmergenciaEntity
import com.mx.quadelio.db.entity.NotificacionEntity
import com.mx.quadelio.db.entity.PolizaEntity
import com.mx.quadelio.db.entity.UserEntity

/**
 * The app's local database. Its implementation is AppRoomDatabase_Impl, found by Room by name.
 * Queries must run off the main thread.
 */
@Database(
    entities = [UserEntity::class, PolizaEntity::class, NotificacionEntity::class,
        DirectorioEntity::class, EmergenciaEntity::class],
    version = 1,
    exportSchema = false
)
abstract class AppRoomDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao

    abstract fun polizaDao(): PolizaDao

    abstract fun notificacionDao(): NotificacionDao

    abstract fun directorioDao(): DirectorioDao

    abstract fun emergenciaDao(): EmergenciaDao

    companion object {
        @Volatile
        private var INSTANCE: AppRoomDatabase? = null

        fun getIntance(context: Context): AppRoomDatabase =
            INSTANCE ?: synchronized(this) {
                // The application context is used so the database does not keep a caller's
                // Activity alive.
                INSTANCE ?: Room.databaseBuilder(context.applicationContext,
                    AppRoomDatabase::class.java, "quadelio.db")
                    .build().also { INSTANCE = it }
            }
    }
}
