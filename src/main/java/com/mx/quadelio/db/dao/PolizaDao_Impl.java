/*
 * Stores and reads PolizaEntity objects in the `poliza` SQLite table through a Room database. The
 * constructor prepares four reusable statement holders: an insert-or-replace, a delete by id, an
 * update by id and a delete of every row. Each write method runs its statement inside a database
 * transaction that commits only when the statement finishes without throwing. The two read methods
 * run a SELECT, find each column by name, and copy the values into entities through the id
 * constructor and the setters, turning SQL NULL into Java null. The column order in each SQL
 * string must match the bind positions, with `id` always last.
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

import com.mx.quadelio.db.entity.PolizaEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PolizaDao_Impl implements PolizaDao {
  /**
   * Database that every statement here is compiled against. Its begin, mark-successful and end
   * calls bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert statement. Because it is INSERT OR REPLACE, a row that breaks a uniqueness
   * constraint is removed and the new one is written, so no error is raised.
   */
  private final EntityInsertionAdapter<PolizaEntity> __insertionAdapterOfPolizaEntity;

  /**
   * Reusable delete statement that matches rows only by `id`. The entity's other fields play no
   * part in which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<PolizaEntity> __deletionAdapterOfPolizaEntity;

  /**
   * Reusable update statement. UPDATE OR ABORT stops the statement with an exception on a
   * constraint violation, and the surrounding transaction is then rolled back.
   */
  private final EntityDeletionOrUpdateAdapter<PolizaEntity> __updateAdapterOfPolizaEntity;

  /**
   * Shared holder for the delete-everything statement. A caller acquires the compiled statement,
   * uses it and releases it, so that later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PolizaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPolizaEntity = new EntityInsertionAdapter<PolizaEntity>(__db) {
      @Override
      public String createQuery() {
        // Twenty placeholders follow the listed columns in order: positions 1 to 19 are the data
        // fields and position 20 is `id`. A new column needs an entry here and a bind call at the
        // matching position in bind below.
        return "INSERT OR REPLACE INTO `poliza` (`polizak`,`inciso`,`marcador`,`fecha_inicio_vigencia`,`fecha_termino_vigencia`,`aliask`,`vehiculo`,`modelo`,`estatus`,`fechareg`,`asegurado`,`link`,`cendoso`,`polizaCifrada`,`placas`,`color`,`solicitud_activa`,`lnk1`,`lnk2`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PolizaEntity value) {
        // Each nullable field follows one pattern: a null value binds SQL NULL, and any other
        // value is bound by type. Text fields use bindString, and the Integer fields (inciso,
        // estatus, solicitud_activa) use bindLong. For example, an inciso of 3 binds the long 3,
        // while a null inciso binds NULL, not 0.
        if (value.getPolizaK() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPolizaK());
        }
        if (value.getInciso() == null) {
          stmt.bindNull(2);
        } else {
          // Integer is widened to long here. Reading it back with getInt in getAll and getById
          // returns the same value.
          stmt.bindLong(2, value.getInciso());
        }
        if (value.getMarcador() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMarcador());
        }
        if (value.getFechaInicioVigencia() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFechaInicioVigencia());
        }
        if (value.getFechaTerminoVigencia() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFechaTerminoVigencia());
        }
        if (value.getAliasK() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAliasK());
        }
        if (value.getVehiculo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVehiculo());
        }
        if (value.getModelo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModelo());
        }
        if (value.getEstatus() == null) {
          stmt.bindNull(9);
        } else {
          // estatus is stored as an integer column and takes the same null branch as the other
          // boxed numbers.
          stmt.bindLong(9, value.getEstatus());
        }
        if (value.getFechareg() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFechareg());
        }
        if (value.getAsegurado() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAsegurado());
        }
        if (value.getLink() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLink());
        }
        if (value.getCendoso() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCendoso());
        }
        if (value.getPolizaCifrada() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPolizaCifrada());
        }
        if (value.getPlacas() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPlacas());
        }
        if (value.getColor() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getColor());
        }
        if (value.getSolicitudActiva() == null) {
          stmt.bindNull(17);
        } else {
          // solicitud_activa is bound as a number like estatus. A null value stays NULL in the
          // row.
          stmt.bindLong(17, value.getSolicitudActiva());
        }
        if (value.getLnk1() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLnk1());
        }
        if (value.getLnk2() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLnk2());
        }
        // id is bound with no null branch, and bindLong takes a primitive long. It fills the last
        // placeholder, position 20.
        stmt.bindLong(20, value.getId());
      }
    };
    this.__deletionAdapterOfPolizaEntity = new EntityDeletionOrUpdateAdapter<PolizaEntity>(__db) {
      @Override
      public String createQuery() {
        // A call whose id matches no row deletes nothing and raises no error.
        return "DELETE FROM `poliza` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PolizaEntity value) {
        // The single placeholder is the entity's id, so the same object with edited fields still
        // deletes the stored row.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPolizaEntity = new EntityDeletionOrUpdateAdapter<PolizaEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list also rewrites `id`, at position 20. The WHERE clause uses a separate
        // placeholder at position 21 to pick the row.
        return "UPDATE OR ABORT `poliza` SET `polizak` = ?,`inciso` = ?,`marcador` = ?,`fecha_inicio_vigencia` = ?,`fecha_termino_vigencia` = ?,`aliask` = ?,`vehiculo` = ?,`modelo` = ?,`estatus` = ?,`fechareg` = ?,`asegurado` = ?,`link` = ?,`cendoso` = ?,`polizaCifrada` = ?,`placas` = ?,`color` = ?,`solicitud_activa` = ?,`lnk1` = ?,`lnk2` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PolizaEntity value) {
        // Positions 1 to 19 are bound exactly as in the insert adapter, so both statements write
        // identical values for the same entity.
        if (value.getPolizaK() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPolizaK());
        }
        if (value.getInciso() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getInciso());
        }
        if (value.getMarcador() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMarcador());
        }
        if (value.getFechaInicioVigencia() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFechaInicioVigencia());
        }
        if (value.getFechaTerminoVigencia() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFechaTerminoVigencia());
        }
        if (value.getAliasK() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAliasK());
        }
        if (value.getVehiculo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVehiculo());
        }
        if (value.getModelo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModelo());
        }
        if (value.getEstatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getEstatus());
        }
        if (value.getFechareg() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFechareg());
        }
        if (value.getAsegurado() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAsegurado());
        }
        if (value.getLink() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLink());
        }
        if (value.getCendoso() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCendoso());
        }
        if (value.getPolizaCifrada() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPolizaCifrada());
        }
        if (value.getPlacas() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPlacas());
        }
        if (value.getColor() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getColor());
        }
        if (value.getSolicitudActiva() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getSolicitudActiva());
        }
        if (value.getLnk1() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLnk1());
        }
        if (value.getLnk2() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLnk2());
        }
        // Position 20 is the new value of the `id` column. It uses the same id as the WHERE
        // clause, so an update never moves a row to another id.
        stmt.bindLong(20, value.getId());
        // Position 21 is the WHERE clause. If no row has this id, the update changes nothing and
        // does not insert one.
        stmt.bindLong(21, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so running this empties the whole table.
        final String _query = "DELETE FROM poliza";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PolizaEntity... polizaEntity) {
    // Guards against running this blocking write inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction covers the whole batch. If any entity fails, setTransactionSuccessful is
    // skipped and endTransaction rolls back all of them. For example, with three entities where
    // the second fails, none of the three is stored.
    __db.beginTransaction();
    try {
      // Each entity is bound and run with the one compiled insert statement.
      __insertionAdapterOfPolizaEntity.insert(polizaEntity);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so the transaction is closed even when the insert throws.
      // It commits only if setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<PolizaEntity> polizaEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPolizaEntity.insert(polizaEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PolizaEntity polizaEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's id and runs the delete. The count of removed rows it returns is
      // discarded, so a missing row goes unnoticed.
      __deletionAdapterOfPolizaEntity.handle(polizaEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PolizaEntity polizaEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows is discarded. Updating an entity that was never inserted leaves
      // the table unchanged, and callers who need it stored must use insert.
      __updateAdapterOfPolizaEntity.handle(polizaEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after it
    // ends. Without the release, later calls would not get the cached statement back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is returned by executeUpdateDelete but not used. An empty table
      // is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PolizaEntity> getAll() {
    // The query has no placeholders, so it is acquired with an argument count of 0. It comes from
    // Room's statement pool and goes back in finally.
    final String _sql = "SELECT * from poliza";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory, and null means there is no
    // cancellation signal. Rows are read straight from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is found by column name. getColumnIndexOrThrow fails at once if a name is
      // missing from the result, so a schema mismatch throws before any row is read.
      final int _cursorIndexOfPolizaK = CursorUtil.getColumnIndexOrThrow(_cursor, "polizak");
      final int _cursorIndexOfInciso = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso");
      final int _cursorIndexOfMarcador = CursorUtil.getColumnIndexOrThrow(_cursor, "marcador");
      final int _cursorIndexOfFechaInicioVigencia = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_inicio_vigencia");
      final int _cursorIndexOfFechaTerminoVigencia = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_termino_vigencia");
      final int _cursorIndexOfAliasK = CursorUtil.getColumnIndexOrThrow(_cursor, "aliask");
      final int _cursorIndexOfVehiculo = CursorUtil.getColumnIndexOrThrow(_cursor, "vehiculo");
      final int _cursorIndexOfModelo = CursorUtil.getColumnIndexOrThrow(_cursor, "modelo");
      final int _cursorIndexOfEstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "estatus");
      final int _cursorIndexOfFechareg = CursorUtil.getColumnIndexOrThrow(_cursor, "fechareg");
      final int _cursorIndexOfAsegurado = CursorUtil.getColumnIndexOrThrow(_cursor, "asegurado");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfCendoso = CursorUtil.getColumnIndexOrThrow(_cursor, "cendoso");
      final int _cursorIndexOfPolizaCifrada = CursorUtil.getColumnIndexOrThrow(_cursor, "polizaCifrada");
      final int _cursorIndexOfPlacas = CursorUtil.getColumnIndexOrThrow(_cursor, "placas");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfSolicitudActiva = CursorUtil.getColumnIndexOrThrow(_cursor, "solicitud_activa");
      final int _cursorIndexOfLnk1 = CursorUtil.getColumnIndexOrThrow(_cursor, "lnk1");
      final int _cursorIndexOfLnk2 = CursorUtil.getColumnIndexOrThrow(_cursor, "lnk2");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Capacity is set to the row count. An empty table returns an empty list, not null.
      final List<PolizaEntity> _result = new ArrayList<PolizaEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so every row, including the first, is visited
      // exactly once.
      while(_cursor.moveToNext()) {
        final PolizaEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // id is read first because the entity is built through its id constructor. Every other
        // column is then applied through a setter.
        _item = new PolizaEntity(_tmpId);
        final String _tmpPolizaK;
        // The isNull check is needed because the Cursor result for a NULL value is
        // implementation-defined. Testing first keeps a stored NULL as a Java null.
        if (_cursor.isNull(_cursorIndexOfPolizaK)) {
          _tmpPolizaK = null;
        } else {
          _tmpPolizaK = _cursor.getString(_cursorIndexOfPolizaK);
        }
        _item.setPolizaK(_tmpPolizaK);
        final Integer _tmpInciso;
        if (_cursor.isNull(_cursorIndexOfInciso)) {
          _tmpInciso = null;
        } else {
          // For example, a stored inciso of 2 becomes Integer 2 and a NULL becomes null. Without
          // the check above, a NULL might come back as 0.
          _tmpInciso = _cursor.getInt(_cursorIndexOfInciso);
        }
        _item.setInciso(_tmpInciso);
        final String _tmpMarcador;
        if (_cursor.isNull(_cursorIndexOfMarcador)) {
          _tmpMarcador = null;
        } else {
          _tmpMarcador = _cursor.getString(_cursorIndexOfMarcador);
        }
        _item.setMarcador(_tmpMarcador);
        final String _tmpFechaInicioVigencia;
        if (_cursor.isNull(_cursorIndexOfFechaInicioVigencia)) {
          _tmpFechaInicioVigencia = null;
        } else {
          _tmpFechaInicioVigencia = _cursor.getString(_cursorIndexOfFechaInicioVigencia);
        }
        _item.setFechaInicioVigencia(_tmpFechaInicioVigencia);
        final String _tmpFechaTerminoVigencia;
        if (_cursor.isNull(_cursorIndexOfFechaTerminoVigencia)) {
          _tmpFechaTerminoVigencia = null;
        } else {
          _tmpFechaTerminoVigencia = _cursor.getString(_cursorIndexOfFechaTerminoVigencia);
        }
        _item.setFechaTerminoVigencia(_tmpFechaTerminoVigencia);
        final String _tmpAliasK;
        if (_cursor.isNull(_cursorIndexOfAliasK)) {
          _tmpAliasK = null;
        } else {
          _tmpAliasK = _cursor.getString(_cursorIndexOfAliasK);
        }
        _item.setAliasK(_tmpAliasK);
        final String _tmpVehiculo;
        if (_cursor.isNull(_cursorIndexOfVehiculo)) {
          _tmpVehiculo = null;
        } else {
          _tmpVehiculo = _cursor.getString(_cursorIndexOfVehiculo);
        }
        _item.setVehiculo(_tmpVehiculo);
        final String _tmpModelo;
        if (_cursor.isNull(_cursorIndexOfModelo)) {
          _tmpModelo = null;
        } else {
          _tmpModelo = _cursor.getString(_cursorIndexOfModelo);
        }
        _item.setModelo(_tmpModelo);
        final Integer _tmpEstatus;
        if (_cursor.isNull(_cursorIndexOfEstatus)) {
          _tmpEstatus = null;
        } else {
          // estatus uses the same null test, so the entity never sees a made-up 0 for a row that
          // stored NULL.
          _tmpEstatus = _cursor.getInt(_cursorIndexOfEstatus);
        }
        _item.setEstatus(_tmpEstatus);
        final String _tmpFechareg;
        if (_cursor.isNull(_cursorIndexOfFechareg)) {
          _tmpFechareg = null;
        } else {
          _tmpFechareg = _cursor.getString(_cursorIndexOfFechareg);
        }
        _item.setFechareg(_tmpFechareg);
        final String _tmpAsegurado;
        if (_cursor.isNull(_cursorIndexOfAsegurado)) {
          _tmpAsegurado = null;
        } else {
          _tmpAsegurado = _cursor.getString(_cursorIndexOfAsegurado);
        }
        _item.setAsegurado(_tmpAsegurado);
        final String _tmpLink;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpLink = null;
        } else {
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
        }
        _item.setLink(_tmpLink);
        final String _tmpCendoso;
        if (_cursor.isNull(_cursorIndexOfCendoso)) {
          _tmpCendoso = null;
        } else {
          _tmpCendoso = _cursor.getString(_cursorIndexOfCendoso);
        }
        _item.setCendoso(_tmpCendoso);
        final String _tmpPolizaCifrada;
        if (_cursor.isNull(_cursorIndexOfPolizaCifrada)) {
          _tmpPolizaCifrada = null;
        } else {
          _tmpPolizaCifrada = _cursor.getString(_cursorIndexOfPolizaCifrada);
        }
        _item.setPolizaCifrada(_tmpPolizaCifrada);
        final String _tmpPlacas;
        if (_cursor.isNull(_cursorIndexOfPlacas)) {
          _tmpPlacas = null;
        } else {
          _tmpPlacas = _cursor.getString(_cursorIndexOfPlacas);
        }
        _item.setPlacas(_tmpPlacas);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpSolicitudActiva;
        if (_cursor.isNull(_cursorIndexOfSolicitudActiva)) {
          _tmpSolicitudActiva = null;
        } else {
          // solicitud_activa is read back as a boxed Integer, so NULL and 0 stay distinct.
          _tmpSolicitudActiva = _cursor.getInt(_cursorIndexOfSolicitudActiva);
        }
        _item.setSolicitudActiva(_tmpSolicitudActiva);
        final String _tmpLnk1;
        if (_cursor.isNull(_cursorIndexOfLnk1)) {
          _tmpLnk1 = null;
        } else {
          _tmpLnk1 = _cursor.getString(_cursorIndexOfLnk1);
        }
        _item.setLnk1(_tmpLnk1);
        final String _tmpLnk2;
        if (_cursor.isNull(_cursorIndexOfLnk2)) {
          _tmpLnk2 = null;
        } else {
          _tmpLnk2 = _cursor.getString(_cursorIndexOfLnk2);
        }
        _item.setLnk2(_tmpLnk2);
        // The item is added only after all twenty columns are copied, so the list never holds a
        // half-filled entity.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool in finally. Both happen even if a
      // column lookup or read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PolizaEntity getById(final int id) {
    // LIMIT 1 keeps the result to at most one row, even if several rows share the same id.
    final String _sql = "SELECT * FROM poliza WHERE id = ? LIMIT 1";
    // The query is acquired with room for one bound argument, the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long and bound at position 1. _argIndex starts at 1 because SQLite
    // bind positions are one-based.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The query runs the same way as in getAll, with no in-memory copy of the cursor and no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The columns are looked up by name exactly as in getAll. A missing column throws even when
      // no row matches.
      final int _cursorIndexOfPolizaK = CursorUtil.getColumnIndexOrThrow(_cursor, "polizak");
      final int _cursorIndexOfInciso = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso");
      final int _cursorIndexOfMarcador = CursorUtil.getColumnIndexOrThrow(_cursor, "marcador");
      final int _cursorIndexOfFechaInicioVigencia = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_inicio_vigencia");
      final int _cursorIndexOfFechaTerminoVigencia = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_termino_vigencia");
      final int _cursorIndexOfAliasK = CursorUtil.getColumnIndexOrThrow(_cursor, "aliask");
      final int _cursorIndexOfVehiculo = CursorUtil.getColumnIndexOrThrow(_cursor, "vehiculo");
      final int _cursorIndexOfModelo = CursorUtil.getColumnIndexOrThrow(_cursor, "modelo");
      final int _cursorIndexOfEstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "estatus");
      final int _cursorIndexOfFechareg = CursorUtil.getColumnIndexOrThrow(_cursor, "fechareg");
      final int _cursorIndexOfAsegurado = CursorUtil.getColumnIndexOrThrow(_cursor, "asegurado");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfCendoso = CursorUtil.getColumnIndexOrThrow(_cursor, "cendoso");
      final int _cursorIndexOfPolizaCifrada = CursorUtil.getColumnIndexOrThrow(_cursor, "polizaCifrada");
      final int _cursorIndexOfPlacas = CursorUtil.getColumnIndexOrThrow(_cursor, "placas");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfSolicitudActiva = CursorUtil.getColumnIndexOrThrow(_cursor, "solicitud_activa");
      final int _cursorIndexOfLnk1 = CursorUtil.getColumnIndexOrThrow(_cursor, "lnk1");
      final int _cursorIndexOfLnk2 = CursorUtil.getColumnIndexOrThrow(_cursor, "lnk2");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final PolizaEntity _result;
      // moveToFirst returns false when no row has this id, and the method then returns null.
      // Callers must check the result for null.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The entity is built from the id column and filled field by field, with the same NULL
        // handling as getAll.
        _result = new PolizaEntity(_tmpId);
        final String _tmpPolizaK;
        if (_cursor.isNull(_cursorIndexOfPolizaK)) {
          _tmpPolizaK = null;
        } else {
          _tmpPolizaK = _cursor.getString(_cursorIndexOfPolizaK);
        }
        _result.setPolizaK(_tmpPolizaK);
        final Integer _tmpInciso;
        if (_cursor.isNull(_cursorIndexOfInciso)) {
          _tmpInciso = null;
        } else {
          // As in getAll, a NULL inciso stays null instead of becoming 0.
          _tmpInciso = _cursor.getInt(_cursorIndexOfInciso);
        }
        _result.setInciso(_tmpInciso);
        final String _tmpMarcador;
        if (_cursor.isNull(_cursorIndexOfMarcador)) {
          _tmpMarcador = null;
        } else {
          _tmpMarcador = _cursor.getString(_cursorIndexOfMarcador);
        }
        _result.setMarcador(_tmpMarcador);
        final String _tmpFechaInicioVigencia;
        if (_cursor.isNull(_cursorIndexOfFechaInicioVigencia)) {
          _tmpFechaInicioVigencia = null;
        } else {
          _tmpFechaInicioVigencia = _cursor.getString(_cursorIndexOfFechaInicioVigencia);
        }
        _result.setFechaInicioVigencia(_tmpFechaInicioVigencia);
        final String _tmpFechaTerminoVigencia;
        if (_cursor.isNull(_cursorIndexOfFechaTerminoVigencia)) {
          _tmpFechaTerminoVigencia = null;
        } else {
          _tmpFechaTerminoVigencia = _cursor.getString(_cursorIndexOfFechaTerminoVigencia);
        }
        _result.setFechaTerminoVigencia(_tmpFechaTerminoVigencia);
        final String _tmpAliasK;
        if (_cursor.isNull(_cursorIndexOfAliasK)) {
          _tmpAliasK = null;
        } else {
          _tmpAliasK = _cursor.getString(_cursorIndexOfAliasK);
        }
        _result.setAliasK(_tmpAliasK);
        final String _tmpVehiculo;
        if (_cursor.isNull(_cursorIndexOfVehiculo)) {
          _tmpVehiculo = null;
        } else {
          _tmpVehiculo = _cursor.getString(_cursorIndexOfVehiculo);
        }
        _result.setVehiculo(_tmpVehiculo);
        final String _tmpModelo;
        if (_cursor.isNull(_cursorIndexOfModelo)) {
          _tmpModelo = null;
        } else {
          _tmpModelo = _cursor.getString(_cursorIndexOfModelo);
        }
        _result.setModelo(_tmpModelo);
        final Integer _tmpEstatus;
        if (_cursor.isNull(_cursorIndexOfEstatus)) {
          _tmpEstatus = null;
        } else {
          // estatus is copied only when it is not NULL. Otherwise the entity gets null.
          _tmpEstatus = _cursor.getInt(_cursorIndexOfEstatus);
        }
        _result.setEstatus(_tmpEstatus);
        final String _tmpFechareg;
        if (_cursor.isNull(_cursorIndexOfFechareg)) {
          _tmpFechareg = null;
        } else {
          _tmpFechareg = _cursor.getString(_cursorIndexOfFechareg);
        }
        _result.setFechareg(_tmpFechareg);
        final String _tmpAsegurado;
        if (_cursor.isNull(_cursorIndexOfAsegurado)) {
          _tmpAsegurado = null;
        } else {
          _tmpAsegurado = _cursor.getString(_cursorIndexOfAsegurado);
        }
        _result.setAsegurado(_tmpAsegurado);
        final String _tmpLink;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpLink = null;
        } else {
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
        }
        _result.setLink(_tmpLink);
        final String _tmpCendoso;
        if (_cursor.isNull(_cursorIndexOfCendoso)) {
          _tmpCendoso = null;
        } else {
          _tmpCendoso = _cursor.getString(_cursorIndexOfCendoso);
        }
        _result.setCendoso(_tmpCendoso);
        final String _tmpPolizaCifrada;
        if (_cursor.isNull(_cursorIndexOfPolizaCifrada)) {
          _tmpPolizaCifrada = null;
        } else {
          _tmpPolizaCifrada = _cursor.getString(_cursorIndexOfPolizaCifrada);
        }
        _result.setPolizaCifrada(_tmpPolizaCifrada);
        final String _tmpPlacas;
        if (_cursor.isNull(_cursorIndexOfPlacas)) {
          _tmpPlacas = null;
        } else {
          _tmpPlacas = _cursor.getString(_cursorIndexOfPlacas);
        }
        _result.setPlacas(_tmpPlacas);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _result.setColor(_tmpColor);
        final Integer _tmpSolicitudActiva;
        if (_cursor.isNull(_cursorIndexOfSolicitudActiva)) {
          _tmpSolicitudActiva = null;
        } else {
          // solicitud_activa follows the same pattern, keeping a stored NULL apart from 0.
          _tmpSolicitudActiva = _cursor.getInt(_cursorIndexOfSolicitudActiva);
        }
        _result.setSolicitudActiva(_tmpSolicitudActiva);
        final String _tmpLnk1;
        if (_cursor.isNull(_cursorIndexOfLnk1)) {
          _tmpLnk1 = null;
        } else {
          _tmpLnk1 = _cursor.getString(_cursorIndexOfLnk1);
        }
        _result.setLnk1(_tmpLnk1);
        final String _tmpLnk2;
        if (_cursor.isNull(_cursorIndexOfLnk2)) {
          _tmpLnk2 = null;
        } else {
          _tmpLnk2 = _cursor.getString(_cursorIndexOfLnk2);
        }
        _result.setLnk2(_tmpLnk2);
      } else {
        // No row matched, so the result is null rather than an empty entity.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and pooled query are released in finally on both the found and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }
}
