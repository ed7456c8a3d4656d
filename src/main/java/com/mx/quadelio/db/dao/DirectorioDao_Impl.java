/*
 * Maps DirectorioEntity objects to and from the directorio table through the RoomDatabase passed
 * to the constructor. The constructor prepares an insert adapter, a delete adapter and a shared
 * statement once, and insert, delete and deleteAll reuse them. Each write runs inside a
 * transaction that commits only if no exception escapes. Reads run a pooled query, look up column
 * positions by name, and copy each row into a new entity built from its id and then filled through
 * setters. The cursor and query object are released in finally blocks, so a failed read still
 * returns them.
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

import com.mx.quadelio.db.entity.DirectorioEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DirectorioDao_Impl implements DirectorioDao {
  /**
   * Database that every adapter, statement and query in this class runs against and whose
   * transactions they join.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled insert and its bind logic, so both insert overloads use the same statement.
   */
  private final EntityInsertionAdapter<DirectorioEntity> __insertionAdapterOfDirectorioEntity;

  private final EntityDeletionOrUpdateAdapter<DirectorioEntity> __deletionAdapterOfDirectorioEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DirectorioDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder positions 1 to 6 follow the column list in the SQL, so a new column must take
    // the same position in both the query text and bind.
    this.__insertionAdapterOfDirectorioEntity = new EntityInsertionAdapter<DirectorioEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that breaks a constraint, such as an id already
        // present, instead of failing the batch; the skipped row's values are dropped without any
        // error.
        return "INSERT OR IGNORE INTO `directorio` (`tipo_proveedor`,`descripcion`,`marcador`,`query_google`,`estatus`,`id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DirectorioEntity value) {
        // Nullable fields are bound as SQL NULL rather than unboxed, since unboxing a null Integer
        // would throw; id is a primitive int and so is always bound.
        if (value.getTipoProveedor() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTipoProveedor());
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
        if (value.getQueryGoogle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQueryGoogle());
        }
        if (value.getEstatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getEstatus());
        }
        stmt.bindLong(6, value.getId());
      }
    };
    // Rows are matched by id alone, so the other fields of the entity passed to delete are
    // ignored.
    this.__deletionAdapterOfDirectorioEntity = new EntityDeletionOrUpdateAdapter<DirectorioEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `directorio` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DirectorioEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Compiled once and lent out by acquire; a matching release must follow so the statement can
    // be reused.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM directorio";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DirectorioEntity... entities) {
    // Because the transaction starts before the batch, a failure on any entity rolls back the
    // earlier ones; endTransaction commits only after setTransactionSuccessful has run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDirectorioEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<DirectorioEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDirectorioEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DirectorioEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An entity whose id has no matching row deletes nothing and raises no error.
      __deletionAdapterOfDirectorioEntity.handle(entity);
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
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the statement goes back to the shared
      // slot even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<DirectorioEntity> getAll() {
    final String _sql = "SELECT * from directorio";
    // Zero is the count of bind arguments; the query object comes from a pool and is returned
    // there by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking up indices by name keeps the mapping correct whatever column order SELECT *
      // returns, and it throws at once if a column is missing.
      final int _cursorIndexOfTipoProveedor = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_proveedor");
      final int _cursorIndexOfDescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
      final int _cursorIndexOfMarcador = CursorUtil.getColumnIndexOrThrow(_cursor, "marcador");
      final int _cursorIndexOfQueryGoogle = CursorUtil.getColumnIndexOrThrow(_cursor, "query_google");
      final int _cursorIndexOfEstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "estatus");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized by the row count; an empty table gives an empty list, never null.
      final List<DirectorioEntity> _result = new ArrayList<DirectorioEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DirectorioEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new DirectorioEntity(_tmpId);
        final Integer _tmpTipoProveedor;
        // Integer columns are tested with isNull first because getInt would turn a NULL into 0;
        // string columns need no test, since getString yields null for NULL.
        if (_cursor.isNull(_cursorIndexOfTipoProveedor)) {
          _tmpTipoProveedor = null;
        } else {
          _tmpTipoProveedor = _cursor.getInt(_cursorIndexOfTipoProveedor);
        }
        _item.setTipoProveedor(_tmpTipoProveedor);
        final String _tmpDescripcion;
        _tmpDescripcion = _cursor.getString(_cursorIndexOfDescripcion);
        _item.setDescripcion(_tmpDescripcion);
        final String _tmpMarcador;
        _tmpMarcador = _cursor.getString(_cursorIndexOfMarcador);
        _item.setMarcador(_tmpMarcador);
        final String _tmpQueryGoogle;
        _tmpQueryGoogle = _cursor.getString(_cursorIndexOfQueryGoogle);
        _item.setQueryGoogle(_tmpQueryGoogle);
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
  public DirectorioEntity getById(final int id) {
    // For example, getById(7) binds 7 to placeholder 1, and LIMIT 1 stops the read after the first
    // match.
    final String _sql = "SELECT * FROM directorio WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTipoProveedor = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_proveedor");
      final int _cursorIndexOfDescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
      final int _cursorIndexOfMarcador = CursorUtil.getColumnIndexOrThrow(_cursor, "marcador");
      final int _cursorIndexOfQueryGoogle = CursorUtil.getColumnIndexOrThrow(_cursor, "query_google");
      final int _cursorIndexOfEstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "estatus");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final DirectorioEntity _result;
      // When no row matches, moveToFirst is false and the method returns null, so callers must
      // check for it.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new DirectorioEntity(_tmpId);
        final Integer _tmpTipoProveedor;
        if (_cursor.isNull(_cursorIndexOfTipoProveedor)) {
          _tmpTipoProveedor = null;
        } else {
          _tmpTipoProveedor = _cursor.getInt(_cursorIndexOfTipoProveedor);
        }
        _result.setTipoProveedor(_tmpTipoProveedor);
        final String _tmpDescripcion;
        _tmpDescripcion = _cursor.getString(_cursorIndexOfDescripcion);
        _result.setDescripcion(_tmpDescripcion);
        final String _tmpMarcador;
        _tmpMarcador = _cursor.getString(_cursorIndexOfMarcador);
        _result.setMarcador(_tmpMarcador);
        final String _tmpQueryGoogle;
        _tmpQueryGoogle = _cursor.getString(_cursorIndexOfQueryGoogle);
        _result.setQueryGoogle(_tmpQueryGoogle);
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
}
