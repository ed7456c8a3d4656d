package com.mx.quadelio.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mx.quadelio.db.entity.UserEntity

/**
 * Room data access for UserEntity rows: inserts, updates, reading all or one by user key, and
 * deleting one or all.
 */
@Dao
interface UserDao {

    @Insert
    fun insert(vararg usuario: UserEntity)

    @Insert
    fun insert(usuario: List<UserEntity>)

    @Update
    fun update(usuario: UserEntity)

    @Query("SELECT *FROM UserEntity")
    fun getAll(): List<UserEntity>

    /**
     * clave is text, so LIKE matches without regard to ASCII case and treats % and _ in it as
     * wildcards; LIMIT 1 returns one match.
     */
    @Query("SELECT * FROM UserEntity WHERE cve_usuario LIKE :clave LIMIT 1")
    fun getById(clave: String): UserEntity?

    @Delete
    fun delete(usuario: UserEntity)

    @Query("DELETE FROM UserEntity")
    fun deleteAll()

}
