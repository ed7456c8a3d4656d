/*
 * Implements UserDao over the UserEntity table. Three entity adapters and one shared DELETE
 * statement are built once in the constructor and reused by insert, delete, update and deleteAll.
 * Each of these opens a transaction and commits only when its statement returns without throwing.
 * getAll and getById run pooled queries, turn each row into a UserEntity through
 * __entityFromCursor, and close the cursor and release the query in finally.
 */
package com.mx.quadelio.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mx.quadelio.db.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for the `UserEntity` table, keyed by cve_usuario (the user's clave). Every write
 * runs in its own transaction and every read maps rows to UserEntity by column name.
 */
@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  /**
   * This is the database AppRoomDatabase_Impl passes in; every transaction and query in this class
   * goes through it.
   */
  private final RoomDatabase __db;

  /**
   * Each adapter holds its SQL, compiles it once and rebinds the same statement for every entity
   * it handles.
   */
  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  private final EntityDeletionOrUpdateAdapter<UserEntity> __deletionAdapterOfUserEntity;

  private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // A user already stored under the same clave aborts the insert, as UserDao declares.
        return "INSERT OR ABORT INTO `UserEntity` (`cve_usuario`,`dispositivo`,`correo`,`telefono`,`agente`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // clave is non-null in UserEntity, so it is always bound.
        stmt.bindString(1, value.getClave());
        // Nullable columns bind SQL NULL explicitly. bindLong takes a primitive, so a null
        // dispositivo reaching it would throw when unboxed.
        if (value.getDispositivo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDispositivo());
        }
        if (value.getCorreo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCorreo());
        }
        if (value.getTelefono() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTelefono());
        }
        if (value.getAgente() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAgente());
        }
      }
    };
    // Deletes match on the key alone, so the other fields of the passed UserEntity play no part. A
    // clave that is not stored deletes nothing and raises no error.
    this.__deletionAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UserEntity` WHERE `cve_usuario` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        stmt.bindString(1, value.getClave());
      }
    };
    // The WHERE uses the entity's own clave, so update cannot move a user to a new clave. It
    // rewrites the row stored under that clave, or changes nothing if none is stored.
    this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `UserEntity` SET `cve_usuario` = ?,`dispositivo` = ?,`correo` = ?,`telefono` = ?,`agente` = ? WHERE `cve_usuario` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // Positions 1 to 5 mirror the insert binding; 6 is the WHERE key.
        stmt.bindString(1, value.getClave());
        if (value.getDispositivo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDispositivo());
        }
        if (value.getCorreo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCorreo());
        }
        if (value.getTelefono() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTelefono());
        }
        if (value.getAgente() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAgente());
        }
        stmt.bindString(6, value.getClave());
      }
    };
    // This one compiled DELETE is shared across calls of deleteAll; acquire and release hand it
    // out and take it back.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserEntity";
        return _query;
      }
    };
  }

  /**
   * All users passed in one call share a transaction. With insert(a, b) where b's clave is already
   * stored, the abort raises a constraint exception, setTransactionSuccessful is skipped, and a is
   * rolled back too.
   */
  @Override
  public void insert(final UserEntity... usuario) {
    // This throws if a suspending transaction of this database is open, because this blocking
    // method must be called outside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(usuario);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<UserEntity> usuario) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(usuario);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserEntity usuario) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserEntity.handle(usuario);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserEntity usuario) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserEntity.handle(usuario);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<UserEntity> getAll() {
    // The query has no arguments, so it is acquired with 0 bind slots. An empty table gives an
    // empty list, never null.
    final String _sql = "SELECT *FROM UserEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is read directly rather than copied, and null means the query has no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A column missing from the
      // result throws instead of reading the wrong field.
      final int _cursorIndexOfClave = CursorUtil.getColumnIndexOrThrow(_cursor, "cve_usuario");
      final int _cursorIndexOfDispositivo = CursorUtil.getColumnIndexOrThrow(_cursor, "dispositivo");
      final int _cursorIndexOfCorreo = CursorUtil.getColumnIndexOrThrow(_cursor, "correo");
      final int _cursorIndexOfTelefono = CursorUtil.getColumnIndexOrThrow(_cursor, "telefono");
      final int _cursorIndexOfAgente = CursorUtil.getColumnIndexOrThrow(_cursor, "agente");
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityFromCursor(_cursor, _cursorIndexOfClave, _cursorIndexOfDispositivo,
            _cursorIndexOfCorreo, _cursorIndexOfTelefono, _cursorIndexOfAgente));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first user whose clave matches, or null when there is none.
   */
  @Override
  public UserEntity getById(final String clave) {
    // LIKE follows SQLite's pattern rules: ASCII letters compare without regard to case, and % or
    // _ inside clave act as wildcards. LIMIT 1 stops at the first match.
    final String _sql = "SELECT * FROM UserEntity WHERE cve_usuario LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null clave binds NULL, and LIKE NULL matches no row, so the method then returns null.
    if (clave == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clave);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfClave = CursorUtil.getColumnIndexOrThrow(_cursor, "cve_usuario");
      final int _cursorIndexOfDispositivo = CursorUtil.getColumnIndexOrThrow(_cursor, "dispositivo");
      final int _cursorIndexOfCorreo = CursorUtil.getColumnIndexOrThrow(_cursor, "correo");
      final int _cursorIndexOfTelefono = CursorUtil.getColumnIndexOrThrow(_cursor, "telefono");
      final int _cursorIndexOfAgente = CursorUtil.getColumnIndexOrThrow(_cursor, "agente");
      final UserEntity _result;
      // moveToFirst is false on an empty result, which gives the null return.
      if(_cursor.moveToFirst()) {
        _result = __entityFromCursor(_cursor, _cursorIndexOfClave, _cursorIndexOfDispositivo,
            _cursorIndexOfCorreo, _cursorIndexOfTelefono, _cursorIndexOfAgente);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so a failed mapping still returns
      // the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * UserEntity takes every column in its constructor, so the row is read whole first.
   */
  private UserEntity __entityFromCursor(Cursor _cursor, int _cursorIndexOfClave,
      int _cursorIndexOfDispositivo, int _cursorIndexOfCorreo, int _cursorIndexOfTelefono,
      int _cursorIndexOfAgente) {
    final String _tmpClave;
    // cve_usuario is NOT NULL in the table, so no isNull check comes before reading it.
    _tmpClave = _cursor.getString(_cursorIndexOfClave);
    final Long _tmpDispositivo;
    // Cursor.getLong gives 0 for a NULL cell, so without this check a stored NULL dispositivo
    // would come back as 0 instead of null.
    if (_cursor.isNull(_cursorIndexOfDispositivo)) {
      _tmpDispositivo = null;
    } else {
      _tmpDispositivo = _cursor.getLong(_cursorIndexOfDispositivo);
    }
    final String _tmpCorreo;
    if (_cursor.isNull(_cursorIndexOfCorreo)) {
      _tmpCorreo = null;
    } else {
      _tmpCorreo = _cursor.getString(_cursorIndexOfCorreo);
    }
    final String _tmpTelefono;
    if (_cursor.isNull(_cursorIndexOfTelefono)) {
      _tmpTelefono = null;
    } else {
      _tmpTelefono = _cursor.getString(_cursorIndexOfTelefono);
    }
    final String _tmpAgente;
    if (_cursor.isNull(_cursorIndexOfAgente)) {
      _tmpAgente = null;
    } else {
      _tmpAgente = _cursor.getString(_cursorIndexOfAgente);
    }
    return new UserEntity(_tmpClave, _tmpDispositivo, _tmpCorreo, _tmpTelefono, _tmpAgente);
  }
}
