/*
 * Stores and reads notification rows in the SQLite table notificacion through Room, mapping each
 * NotificacionEntity field to one column. The constructor builds one statement per kind of write:
 * an insert that skips conflicting rows, a delete and an update matched by id, and a delete of the
 * whole table. Each write method runs its statement inside its own database transaction. Each of
 * the three reads runs a query, turns every cursor row back into an entity, then closes the cursor
 * and releases the query object. All of them share the one RoomDatabase passed to the constructor.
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

import com.mx.quadelio.db.entity.NotificacionEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificacionDao_Impl implements NotificacionDao {
  // Database handle that every method uses for transactions and queries.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotificacionEntity> __insertionAdapterOfNotificacionEntity;

  private final EntityDeletionOrUpdateAdapter<NotificacionEntity> __deletionAdapterOfNotificacionEntity;

  private final EntityDeletionOrUpdateAdapter<NotificacionEntity> __updateAdapterOfNotificacionEntity;

  // Shared statement, acquired and released around each deleteAll call rather than rebuilt each
  // time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotificacionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificacionEntity = new EntityInsertionAdapter<NotificacionEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that conflicts with an existing key or unique value is skipped
        // without error. Re-inserting a stored notification therefore leaves the old row as it
        // was; use update to change it.
        return "INSERT OR IGNORE INTO `notificacion` (`fecha_enviado`,`mensaje_corto`,`mensaje_largo`,`estatus`,`synchronized`,`id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificacionEntity value) {
        // Parameter positions 1 to 6 follow the column order in the query above. Null strings are
        // bound as SQL NULL instead of being passed to bindString.
        if (value.getFechaEnviado() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFechaEnviado());
        }
        if (value.getMensajeCorto() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMensajeCorto());
        }
        if (value.getMensajeLargo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMensajeLargo());
        }
        // estatus is a boxed Integer, so null becomes NULL and any other value is stored as a
        // long.
        if (value.getEstatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getEstatus());
        }
        final int _tmp;
        // SQLite has no boolean type: true is stored as 1 and false as 0. The reads' != 0 test and
        // getAllByStatus's synchronized = 0 filter depend on this.
        _tmp = value.getSynchronized() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getId());
      }
    };
    this.__deletionAdapterOfNotificacionEntity = new EntityDeletionOrUpdateAdapter<NotificacionEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed entity play no part in which row
        // is removed.
        return "DELETE FROM `notificacion` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificacionEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfNotificacionEntity = new EntityDeletionOrUpdateAdapter<NotificacionEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation makes the statement throw. update then never
        // reaches setTransactionSuccessful, so its transaction is rolled back. If no row has the
        // id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `notificacion` SET `fecha_enviado` = ?,`mensaje_corto` = ?,`mensaje_largo` = ?,`estatus` = ?,`synchronized` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificacionEntity value) {
        if (value.getFechaEnviado() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFechaEnviado());
        }
        if (value.getMensajeCorto() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMensajeCorto());
        }
        if (value.getMensajeLargo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMensajeLargo());
        }
        if (value.getEstatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getEstatus());
        }
        final int _tmp;
        _tmp = value.getSynchronized() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // Position 6 sets id and position 7 selects the row, both from the same value, so the key
        // is written back unchanged. For an entity with id 5 this runs SET ..., id = 5 WHERE id =
        // 5.
        stmt.bindLong(6, value.getId());
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed. With no parameters, the one statement
        // can be reused on every call.
        final String _query = "DELETE FROM notificacion";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NotificacionEntity... notificacion) {
    __db.assertNotSuspendingTransaction();
    // The whole batch runs in one transaction. If an insert throws partway, endTransaction runs
    // without setTransactionSuccessful and the earlier rows of the batch are rolled back.
    // Conflicts skipped by OR IGNORE do not throw, so they cause no rollback.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificacionEntity.insert(notificacion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<NotificacionEntity> notificaciones) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificacionEntity.insert(notificaciones);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NotificacionEntity notificacion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's id and runs the delete. An id that is not in the table deletes
      // nothing.
      __deletionAdapterOfNotificacionEntity.handle(notificacion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NotificacionEntity notificacion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds all seven parameters from this one entity, so its id picks the row to
      // overwrite.
      __updateAdapterOfNotificacionEntity.handle(notificacion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction begins and given back in the finally block
    // after it ends, so it is released even if the delete throws.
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
  public List<NotificacionEntity> getAll() {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * from notificacion";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs without a copied cursor or a cancellation signal. Rows are read straight from
    // the live cursor, which must stay open until the loop ends.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, so the loop does not depend on the column
      // order of SELECT *. A missing column throws IllegalArgumentException here.
      final int _cursorIndexOfFechaEnviado = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_enviado");
      final int _cursorIndexOfMensajeCorto = CursorUtil.getColumnIndexOrThrow(_cursor, "mensaje_corto");
      final int _cursorIndexOfMensajeLargo = CursorUtil.getColumnIndexOrThrow(_cursor, "mensaje_largo");
      final int _cursorIndexOfEstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "estatus");
      final int _cursorIndexOfSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronized");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is sized to the row count. An empty table yields an empty list, not null.
      final List<NotificacionEntity> _result = new ArrayList<NotificacionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificacionEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // Only the id goes through the constructor. The other fields are filled in through setters
        // after it.
        _item = new NotificacionEntity(_tmpId);
        final String _tmpFechaEnviado;
        if (_cursor.isNull(_cursorIndexOfFechaEnviado)) {
          _tmpFechaEnviado = null;
        } else {
          _tmpFechaEnviado = _cursor.getString(_cursorIndexOfFechaEnviado);
        }
        _item.setFechaEnviado(_tmpFechaEnviado);
        final String _tmpMensajeCorto;
        if (_cursor.isNull(_cursorIndexOfMensajeCorto)) {
          _tmpMensajeCorto = null;
        } else {
          _tmpMensajeCorto = _cursor.getString(_cursorIndexOfMensajeCorto);
        }
        _item.setMensajeCorto(_tmpMensajeCorto);
        final String _tmpMensajeLargo;
        if (_cursor.isNull(_cursorIndexOfMensajeLargo)) {
          _tmpMensajeLargo = null;
        } else {
          _tmpMensajeLargo = _cursor.getString(_cursorIndexOfMensajeLargo);
        }
        _item.setMensajeLargo(_tmpMensajeLargo);
        final Integer _tmpEstatus;
        // The isNull check keeps a NULL estatus as null, where getInt alone would turn it into 0.
        if (_cursor.isNull(_cursorIndexOfEstatus)) {
          _tmpEstatus = null;
        } else {
          _tmpEstatus = _cursor.getInt(_cursorIndexOfEstatus);
        }
        _item.setEstatus(_tmpEstatus);
        final boolean _tmpSynchronized;
        final int _tmp;
        // synchronized is read with no null check. Any nonzero value counts as true: 1 gives true,
        // 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfSynchronized);
        _tmpSynchronized = _tmp != 0;
        _item.setSynchronized(_tmpSynchronized);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificacionEntity> getAllByStatus(final int status) {
    // synchronized is stored as 0/1, so compare against 0 rather than a text literal
    final String _sql = "SELECT * from notificacion WHERE estatus = ? AND synchronized = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The status fills the single placeholder. A row matches only if estatus equals it and
    // synchronized is 0, so rows with a NULL estatus never match, because NULL = ? is never true.
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFechaEnviado = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_enviado");
      final int _cursorIndexOfMensajeCorto = CursorUtil.getColumnIndexOrThrow(_cursor, "mensaje_corto");
      final int _cursorIndexOfMensajeLargo = CursorUtil.getColumnIndexOrThrow(_cursor, "mensaje_largo");
      final int _cursorIndexOfEstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "estatus");
      final int _cursorIndexOfSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronized");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Rows are mapped exactly as in getAll. The result list may be empty but is never null.
      final List<NotificacionEntity> _result = new ArrayList<NotificacionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificacionEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item = new NotificacionEntity(_tmpId);
        final String _tmpFechaEnviado;
        if (_cursor.isNull(_cursorIndexOfFechaEnviado)) {
          _tmpFechaEnviado = null;
        } else {
          _tmpFechaEnviado = _cursor.getString(_cursorIndexOfFechaEnviado);
        }
        _item.setFechaEnviado(_tmpFechaEnviado);
        final String _tmpMensajeCorto;
        if (_cursor.isNull(_cursorIndexOfMensajeCorto)) {
          _tmpMensajeCorto = null;
        } else {
          _tmpMensajeCorto = _cursor.getString(_cursorIndexOfMensajeCorto);
        }
        _item.setMensajeCorto(_tmpMensajeCorto);
        final String _tmpMensajeLargo;
        if (_cursor.isNull(_cursorIndexOfMensajeLargo)) {
          _tmpMensajeLargo = null;
        } else {
          _tmpMensajeLargo = _cursor.getString(_cursorIndexOfMensajeLargo);
        }
        _item.setMensajeLargo(_tmpMensajeLargo);
        final Integer _tmpEstatus;
        if (_cursor.isNull(_cursorIndexOfEstatus)) {
          _tmpEstatus = null;
        } else {
          _tmpEstatus = _cursor.getInt(_cursorIndexOfEstatus);
        }
        _item.setEstatus(_tmpEstatus);
        final boolean _tmpSynchronized;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSynchronized);
        _tmpSynchronized = _tmp != 0;
        _item.setSynchronized(_tmpSynchronized);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NotificacionEntity getById(final int id) {
    // LIMIT 1 bounds the result to at most one row, so the cursor is read once, not looped.
    final String _sql = "SELECT * FROM notificacion WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long when bound; it is compared with the stored id value.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFechaEnviado = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_enviado");
      final int _cursorIndexOfMensajeCorto = CursorUtil.getColumnIndexOrThrow(_cursor, "mensaje_corto");
      final int _cursorIndexOfMensajeLargo = CursorUtil.getColumnIndexOrThrow(_cursor, "mensaje_largo");
      final int _cursorIndexOfEstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "estatus");
      final int _cursorIndexOfSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronized");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final NotificacionEntity _result;
      // When no row has the id, moveToFirst returns false and the method returns null, so callers
      // must check for null.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new NotificacionEntity(_tmpId);
        final String _tmpFechaEnviado;
        if (_cursor.isNull(_cursorIndexOfFechaEnviado)) {
          _tmpFechaEnviado = null;
        } else {
          _tmpFechaEnviado = _cursor.getString(_cursorIndexOfFechaEnviado);
        }
        _result.setFechaEnviado(_tmpFechaEnviado);
        final String _tmpMensajeCorto;
        if (_cursor.isNull(_cursorIndexOfMensajeCorto)) {
          _tmpMensajeCorto = null;
        } else {
          _tmpMensajeCorto = _cursor.getString(_cursorIndexOfMensajeCorto);
        }
        _result.setMensajeCorto(_tmpMensajeCorto);
        final String _tmpMensajeLargo;
        if (_cursor.isNull(_cursorIndexOfMensajeLargo)) {
          _tmpMensajeLargo = null;
        } else {
          _tmpMensajeLargo = _cursor.getString(_cursorIndexOfMensajeLargo);
        }
        _result.setMensajeLargo(_tmpMensajeLargo);
        final Integer _tmpEstatus;
        if (_cursor.isNull(_cursorIndexOfEstatus)) {
          _tmpEstatus = null;
        } else {
          _tmpEstatus = _cursor.getInt(_cursorIndexOfEstatus);
        }
        _result.setEstatus(_tmpEstatus);
        final boolean _tmpSynchronized;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSynchronized);
        _tmpSynchronized = _tmp != 0;
        _result.setSynchronized(_tmpSynchronized);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs on both the found and not-found paths, as in the other reads.
      _cursor.close();
      _statement.release();
    }
  }
}
