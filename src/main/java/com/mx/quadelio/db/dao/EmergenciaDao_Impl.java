/*
 * Stores and reads EmergenciaEntity records in the emergencia table through the RoomDatabase
 * supplied at construction. Insert, delete and deleteAll reuse statements prepared in the
 * constructor. Each of these writes runs inside a transaction that commits only when the statement
 * finishes without throwing. getAll, getById and getByType share one row-to-entity copy: they
 * resolve column positions by name, build the entity from its id, then set each remaining field,
 * turning SQL NULL into a null Integer or String. getByType narrows the read to one service type
 * through a bound parameter. Cursors and pooled query objects are released in finally blocks on
 * every path.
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

import com.mx.quadelio.db.entity.EmergenciaEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class EmergenciaDao_Impl implements EmergenciaDao {
  /**
   * Shared by every statement here; all writes join its transactions.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EmergenciaEntity> __insertionAdapterOfEmergenciaEntity;

  /**
   * Deletes by id only; the rest of the entity is not consulted.
   */
  private final EntityDeletionOrUpdateAdapter<EmergenciaEntity> __deletionAdapterOfEmergenciaEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EmergenciaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmergenciaEntity = new EntityInsertionAdapter<EmergenciaEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that violates a table constraint, for example a repeated id, is
        // dropped silently while the remaining rows of the same call still insert.
        return "INSERT OR IGNORE INTO `emergencia` (`tipo_servicio`,`descripcion`,`marcador`,`telefono`,`estatus`,`id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmergenciaEntity value) {
        // Each nullable getter is checked so that a null becomes SQL NULL instead of a
        // NullPointerException from unboxing or a failed string bind.
        if (value.getTipoServicio() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTipoServicio());
        }
        if (value.getDescripcion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescripcion());
        }
        if (value.getMarcador() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMarcador());
        }
        if (value.getTelefono() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTelefono());
        }
        if (value.getEstatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getEstatus());
        }
        // Placeholder 6 is id, the last column in the SQL list; reordering the columns there
        // requires reordering these indices to match.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__deletionAdapterOfEmergenciaEntity = new EntityDeletionOrUpdateAdapter<EmergenciaEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `emergencia` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmergenciaEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Prepared once and lent out by acquire; the release in deleteAll returns it for the next
    // call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emergencia";
        return _query;
      }
    };
  }

  @Override
  public void insert(final EmergenciaEntity... entities) {
    // All entities go in one transaction, so an exception on any of them undoes those already
    // inserted by this call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmergenciaEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<EmergenciaEntity> entities) {
    // Behaves like the varargs overload: one transaction for the whole list, with the same
    // ignore-on-conflict rule per row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmergenciaEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EmergenciaEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // transaction back.
      __deletionAdapterOfEmergenciaEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in one statement without reading any of them first.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction inside finally, so the shared statement is returned
      // even when the delete fails.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<EmergenciaEntity> getAll() {
    final String _sql = "SELECT * from emergencia";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are resolved once per query, outside the loop, and by name, so SELECT * column
      // order does not matter; a missing column throws before any row is read.
      final int _cursorIndexOfTipoServicio = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_servicio");
      final int _cursorIndexOfDescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
      final int _cursorIndexOfMarcador = CursorUtil.getColumnIndexOrThrow(_cursor, "marcador");
      final int _cursorIndexOfTelefono = CursorUtil.getColumnIndexOrThrow(_cursor, "telefono");
      final int _cursorIndexOfEstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "estatus");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<EmergenciaEntity> _result = new ArrayList<EmergenciaEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EmergenciaEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // The entity is constructed with its id first, and the other columns are copied through
        // setters afterwards.
        _item = new EmergenciaEntity(_tmpId);
        final Integer _tmpTipoServicio;
        // isNull is needed because getInt reports a NULL column as 0, which could not be told
        // apart from a real type 0.
        if (_cursor.isNull(_cursorIndexOfTipoServicio)) {
          _tmpTipoServicio = null;
        } else {
          _tmpTipoServicio = _cursor.getInt(_cursorIndexOfTipoServicio);
        }
        _item.setTipoServicio(_tmpTipoServicio);
        final String _tmpDescripcion;
        // getString already returns null for a NULL column, so text fields such as descripcion and
        // telefono skip the isNull test.
        _tmpDescripcion = _cursor.getString(_cursorIndexOfDescripcion);
        _item.setDescripcion(_tmpDescripcion);
        final String _tmpMarcador;
        _tmpMarcador = _cursor.getString(_cursorIndexOfMarcador);
        _item.setMarcador(_tmpMarcador);
        final String _tmpTelefono;
        _tmpTelefono = _cursor.getString(_cursorIndexOfTelefono);
        _item.setTelefono(_tmpTelefono);
        final Integer _tmpEstatus;
        if (_cursor.isNull(_cursorIndexOfEstatus)) {
          _tmpEstatus = null;
        } else {
          _tmpEstatus = _cursor.getInt(_cursorIndexOfEstatus);
        }
        _item.setEstatus(_tmpEstatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EmergenciaEntity getById(final int id) {
    final String _sql = "SELECT * FROM emergencia WHERE id = ? LIMIT 1";
    // One bind argument; for example, getById(12) binds 12 to placeholder 1, and LIMIT 1 caps the
    // result at one row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTipoServicio = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_servicio");
      final int _cursorIndexOfDescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
      final int _cursorIndexOfMarcador = CursorUtil.getColumnIndexOrThrow(_cursor, "marcador");
      final int _cursorIndexOfTelefono = CursorUtil.getColumnIndexOrThrow(_cursor, "telefono");
      final int _cursorIndexOfEstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "estatus");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final EmergenciaEntity _result;
      // An empty cursor yields null rather than an exception.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new EmergenciaEntity(_tmpId);
        final Integer _tmpTipoServicio;
        if (_cursor.isNull(_cursorIndexOfTipoServicio)) {
          _tmpTipoServicio = null;
        } else {
          _tmpTipoServicio = _cursor.getInt(_cursorIndexOfTipoServicio);
        }
        _result.setTipoServicio(_tmpTipoServicio);
        final String _tmpDescripcion;
        _tmpDescripcion = _cursor.getString(_cursorIndexOfDescripcion);
        _result.setDescripcion(_tmpDescripcion);
        final String _tmpMarcador;
        _tmpMarcador = _cursor.getString(_cursorIndexOfMarcador);
        _result.setMarcador(_tmpMarcador);
        final String _tmpTelefono;
        _tmpTelefono = _cursor.getString(_cursorIndexOfTelefono);
        _result.setTelefono(_tmpTelefono);
        final Integer _tmpEstatus;
        if (_cursor.isNull(_cursorIndexOfEstatus)) {
          _tmpEstatus = null;
        } else {
          _tmpEstatus = _cursor.getInt(_cursorIndexOfEstatus);
        }
        _result.setEstatus(_tmpEstatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EmergenciaEntity> getByType(final int tipoServicio) {
    // SQL equality never holds against NULL, so rows with no tipo_servicio are not returned for
    // any argument; getByType(3) returns only rows whose tipo_servicio is 3.
    final String _sql = "SELECT * FROM emergencia WHERE tipo_servicio = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tipoServicio);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTipoServicio = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_servicio");
      final int _cursorIndexOfDescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
      final int _cursorIndexOfMarcador = CursorUtil.getColumnIndexOrThrow(_cursor, "marcador");
      final int _cursorIndexOfTelefono = CursorUtil.getColumnIndexOrThrow(_cursor, "telefono");
      final int _cursorIndexOfEstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "estatus");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // A type with no rows gives an empty list, not null.
      final List<EmergenciaEntity> _result = new ArrayList<EmergenciaEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EmergenciaEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new EmergenciaEntity(_tmpId);
        final Integer _tmpTipoServicio;
        // Because the WHERE clause excludes NULL, this query never takes the null path here; the
        // check stays as part of the shared row mapping.
        if (_cursor.isNull(_cursorIndexOfTipoServicio)) {
          _tmpTipoServicio = null;
        } else {
          _tmpTipoServicio = _cursor.getInt(_cursorIndexOfTipoServicio);
        }
        _item.setTipoServicio(_tmpTipoServicio);
        final String _tmpDescripcion;
        _tmpDescripcion = _cursor.getString(_cursorIndexOfDescripcion);
        _item.setDescripcion(_tmpDescripcion);
        final String _tmpMarcador;
        _tmpMarcador = _cursor.getString(_cursorIndexOfMarcador);
        _item.setMarcador(_tmpMarcador);
        final String _tmpTelefono;
        _tmpTelefono = _cursor.getString(_cursorIndexOfTelefono);
        _item.setTelefono(_tmpTelefono);
        final Integer _tmpEstatus;
        if (_cursor.isNull(_cursorIndexOfEstatus)) {
          _tmpEstatus = null;
        } else {
          _tmpEstatus = _cursor.getInt(_cursorIndexOfEstatus);
        }
        _item.setEstatus(_tmpEstatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally keeps both from leaking
      // when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
