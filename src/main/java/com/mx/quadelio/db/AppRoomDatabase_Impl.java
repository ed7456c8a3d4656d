/*
 * Implements AppRoomDatabase for schema version 1. createOpenHelper wires a RoomOpenHelper
 * delegate that creates the five tables and room_master_table on a new file and, when Room asks
 * for validation, compares each table in the file with the columns the entities declare. The
 * invalidation tracker watches the same five table names, so observers learn of writes to them.
 * clearAllTables empties all five tables in one transaction and then compacts the file. Each DAO
 * getter builds its DAO on the first call, under a lock on this instance, and returns that same
 * object afterwards.
 */
package com.mx.quadelio.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mx.quadelio.db.dao.DirectorioDao;
import com.mx.quadelio.db.dao.DirectorioDao_Impl;
import com.mx.quadelio.db.dao.EmergenciaDao;
import com.mx.quadelio.db.dao.EmergenciaDao_Impl;
import com.mx.quadelio.db.dao.NotificacionDao;
import com.mx.quadelio.db.dao.NotificacionDao_Impl;
import com.mx.quadelio.db.dao.PolizaDao;
import com.mx.quadelio.db.dao.PolizaDao_Impl;
import com.mx.quadelio.db.dao.UserDao;
import com.mx.quadelio.db.dao.UserDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of AppRoomDatabase, version 1: creates and checks the five tables and
 * hands out one DAO of each kind, created on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppRoomDatabase_Impl extends AppRoomDatabase {
  /**
   * Stored in room_master_table; an existing file with another hash is refused on open.
   */
  private static final String IDENTITY_HASH = "5c0b1a3e9f2d4c6b8a7e1d3f5b9c2a4e";

  // Each DAO field starts null and is set once by its getter; volatile lets a thread that skips
  // the lock see the fully built DAO that another thread stored.
  private volatile UserDao _userDao;

  private volatile PolizaDao _polizaDao;

  private volatile NotificacionDao _notificacionDao;

  private volatile DirectorioDao _directorioDao;

  private volatile EmergenciaDao _emergenciaDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) states schema version 1, matching the @Database version, and IDENTITY_HASH is
    // passed as both the identity hash and the legacy hash, so only one stored value is accepted.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS leaves a table that is already present untouched. UserEntity is keyed by
        // its text clave, so no two users can share one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserEntity` (`cve_usuario` TEXT NOT NULL, `dispositivo` INTEGER, `correo` TEXT, `telefono` TEXT, `agente` TEXT, PRIMARY KEY(`cve_usuario`))");
        // Because poliza's id uses AUTOINCREMENT, SQLite hands out ids above any id ever used in
        // the table and does not reuse the id of a deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `poliza` (`polizak` TEXT, `inciso` INTEGER, `marcador` TEXT, `fecha_inicio_vigencia` TEXT, `fecha_termino_vigencia` TEXT, `aliask` TEXT, `vehiculo` TEXT, `modelo` TEXT, `estatus` INTEGER, `fechareg` TEXT, `asegurado` TEXT, `link` TEXT, `cendoso` TEXT, `polizaCifrada` TEXT, `placas` TEXT, `color` TEXT, `solicitud_activa` INTEGER, `lnk1` TEXT, `lnk2` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notificacion` (`fecha_enviado` TEXT, `mensaje_corto` TEXT, `mensaje_largo` TEXT, `estatus` INTEGER, `synchronized` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unlike poliza, directorio and emergencia declare their integer id key without
        // AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `directorio` (`tipo_proveedor` INTEGER, `descripcion` TEXT, `marcador` TEXT, `query_google` TEXT, `estatus` INTEGER, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emergencia` (`tipo_servicio` INTEGER, `descripcion` TEXT, `marcador` TEXT, `telefono` TEXT, `estatus` INTEGER, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table holds a single row at a fixed id, and INSERT OR REPLACE rewrites that
        // row instead of adding a second one if the tables are created again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Each table is dropped by name, so a table added to the entities must also be added here,
        // in createAllTables and in the validation below.
        _db.execSQL("DROP TABLE IF EXISTS `UserEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `poliza`");
        _db.execSQL("DROP TABLE IF EXISTS `notificacion`");
        _db.execSQL("DROP TABLE IF EXISTS `directorio`");
        _db.execSQL("DROP TABLE IF EXISTS `emergencia`");
        // mCallbacks is read once into a local. Registered callbacks hear of the destructive
        // migration only after all five tables are gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this after createAllTables on a new file, so callbacks already see
        // the five tables.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before callbacks
        // run, so both already work against the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // This clears full-text search sync triggers before a migration; none of the five tables
        // here is a full-text table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Tables are checked in the order UserEntity, poliza, notificacion, directorio, emergencia.
      // The first one that differs ends the check with an invalid result that names its entity and
      // prints the expected and found forms, so later tables are not examined.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table as the entities declare it, compared with what the file holds.
        final HashMap<String, TableInfo.Column> _columnsUsuario = new HashMap<String, TableInfo.Column>(5);
        // The Column arguments are name, SQL type, not-null flag, position in the primary key (0
        // when outside it), default value and origin. For example, cve_usuario with true and 1 is
        // NOT NULL and the first key column, while dispositivo with false and 0 is nullable and
        // not part of the key.
        _columnsUsuario.put("cve_usuario", new TableInfo.Column("cve_usuario", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsuario.put("dispositivo", new TableInfo.Column("dispositivo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsuario.put("correo", new TableInfo.Column("correo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsuario.put("telefono", new TableInfo.Column("telefono", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsuario.put("agente", new TableInfo.Column("agente", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsuario = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsuario = new HashSet<TableInfo.Index>(0);
        // TableInfo.read builds the found side from the file, and equals compares name, columns,
        // foreign keys and indices. A missing column, a changed type or nullability, or a table
        // absent from the file therefore all fail.
        final TableInfo _infoUsuario = new TableInfo("UserEntity", _columnsUsuario, _foreignKeysUsuario, _indicesUsuario);
        final TableInfo _existingUsuario = TableInfo.read(_db, "UserEntity");
        if (!_infoUsuario.equals(_existingUsuario)) {
          return new RoomOpenHelper.ValidationResult(false, "UserEntity(com.mx.quadelio.db.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUsuario + "\n"
                  + " Found:\n" + _existingUsuario);
        }
        // The map is sized for poliza's 20 columns: 19 data columns plus the id key.
        final HashMap<String, TableInfo.Column> _columnsPoliza = new HashMap<String, TableInfo.Column>(20);
        _columnsPoliza.put("polizak", new TableInfo.Column("polizak", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("inciso", new TableInfo.Column("inciso", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("marcador", new TableInfo.Column("marcador", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("fecha_inicio_vigencia", new TableInfo.Column("fecha_inicio_vigencia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("fecha_termino_vigencia", new TableInfo.Column("fecha_termino_vigencia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("aliask", new TableInfo.Column("aliask", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("vehiculo", new TableInfo.Column("vehiculo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("modelo", new TableInfo.Column("modelo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("estatus", new TableInfo.Column("estatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("fechareg", new TableInfo.Column("fechareg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("asegurado", new TableInfo.Column("asegurado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("cendoso", new TableInfo.Column("cendoso", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("polizaCifrada", new TableInfo.Column("polizaCifrada", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("placas", new TableInfo.Column("placas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("solicitud_activa", new TableInfo.Column("solicitud_activa", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("lnk1", new TableInfo.Column("lnk1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoliza.put("lnk2", new TableInfo.Column("lnk2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is poliza's only not-null column and its sole key column, matching INTEGER PRIMARY
        // KEY AUTOINCREMENT NOT NULL in createAllTables.
        _columnsPoliza.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPoliza = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPoliza = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPoliza = new TableInfo("poliza", _columnsPoliza, _foreignKeysPoliza, _indicesPoliza);
        final TableInfo _existingPoliza = TableInfo.read(_db, "poliza");
        if (!_infoPoliza.equals(_existingPoliza)) {
          return new RoomOpenHelper.ValidationResult(false, "PolizaEntity(com.mx.quadelio.db.entity.PolizaEntity).\n"
                  + " Expected:\n" + _infoPoliza + "\n"
                  + " Found:\n" + _existingPoliza);
        }
        final HashMap<String, TableInfo.Column> _columnsNotificacion = new HashMap<String, TableInfo.Column>(6);
        _columnsNotificacion.put("fecha_enviado", new TableInfo.Column("fecha_enviado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificacion.put("mensaje_corto", new TableInfo.Column("mensaje_corto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificacion.put("mensaje_largo", new TableInfo.Column("mensaje_largo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificacion.put("estatus", new TableInfo.Column("estatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // synchronized is the one column outside the keys that is NOT NULL, so a notificacion row
        // written with a null there is rejected.
        _columnsNotificacion.put("synchronized", new TableInfo.Column("synchronized", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificacion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificacion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificacion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificacion = new TableInfo("notificacion", _columnsNotificacion, _foreignKeysNotificacion, _indicesNotificacion);
        final TableInfo _existingNotificacion = TableInfo.read(_db, "notificacion");
        if (!_infoNotificacion.equals(_existingNotificacion)) {
          return new RoomOpenHelper.ValidationResult(false, "NotificacionEntity(com.mx.quadelio.db.entity.NotificacionEntity).\n"
                  + " Expected:\n" + _infoNotificacion + "\n"
                  + " Found:\n" + _existingNotificacion);
        }
        final HashMap<String, TableInfo.Column> _columnsDirectorio = new HashMap<String, TableInfo.Column>(6);
        _columnsDirectorio.put("tipo_proveedor", new TableInfo.Column("tipo_proveedor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectorio.put("descripcion", new TableInfo.Column("descripcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectorio.put("marcador", new TableInfo.Column("marcador", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectorio.put("query_google", new TableInfo.Column("query_google", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectorio.put("estatus", new TableInfo.Column("estatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectorio.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDirectorio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDirectorio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDirectorio = new TableInfo("directorio", _columnsDirectorio, _foreignKeysDirectorio, _indicesDirectorio);
        final TableInfo _existingDirectorio = TableInfo.read(_db, "directorio");
        if (!_infoDirectorio.equals(_existingDirectorio)) {
          return new RoomOpenHelper.ValidationResult(false, "DirectorioEntity(com.mx.quadelio.db.entity.DirectorioEntity).\n"
                  + " Expected:\n" + _infoDirectorio + "\n"
                  + " Found:\n" + _existingDirectorio);
        }
        final HashMap<String, TableInfo.Column> _columnsEmergencia = new HashMap<String, TableInfo.Column>(6);
        _columnsEmergencia.put("tipo_servicio", new TableInfo.Column("tipo_servicio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencia.put("descripcion", new TableInfo.Column("descripcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencia.put("marcador", new TableInfo.Column("marcador", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencia.put("telefono", new TableInfo.Column("telefono", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencia.put("estatus", new TableInfo.Column("estatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencia.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmergencia = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmergencia = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmergencia = new TableInfo("emergencia", _columnsEmergencia, _foreignKeysEmergencia, _indicesEmergencia);
        final TableInfo _existingEmergencia = TableInfo.read(_db, "emergencia");
        if (!_infoEmergencia.equals(_existingEmergencia)) {
          return new RoomOpenHelper.ValidationResult(false, "EmergenciaEntity(com.mx.quadelio.db.entity.EmergenciaEntity).\n"
                  + " Expected:\n" + _infoEmergencia + "\n"
                  + " Found:\n" + _existingEmergencia);
        }
        // This is reached only when all five tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The helper uses configuration.name, which the builder in AppRoomDatabase sets to
    // quadelio.db. The callback above decides creation, migration and validation for that file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the actual SQLite helper from the name and the
    // callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables and no views, so both maps are empty. The tracker
    // watches the five tables by their SQL names, which must match the names used in
    // createAllTables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserEntity","poliza","notificacion","directorio","emergencia");
  }

  /**
   * Empties every table in one transaction, then compacts the file once no transaction is open.
   * Must not run on the main thread.
   */
  @Override
  public void clearAllTables() {
    // The builder in AppRoomDatabase does not allow main-thread queries, so a call from the main
    // thread throws here instead of blocking it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The five deletes commit together: if any of them throws, setTransactionSuccessful is
      // skipped and endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UserEntity`");
      _db.execSQL("DELETE FROM `poliza`");
      _db.execSQL("DELETE FROM `notificacion`");
      _db.execSQL("DELETE FROM `directorio`");
      _db.execSQL("DELETE FROM `emergencia`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even after a failed delete, so the transaction is always ended
      // before the checkpoint.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction. It is therefore skipped when clearAllTables
      // was called inside a caller's transaction, which the nested begin and end above leave open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // No entity uses a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PolizaDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(NotificacionDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(DirectorioDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(EmergenciaDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Schema version 1 has no earlier schema to migrate from, so neither auto-migration specs nor
    // auto-migrations are listed.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public UserDao userDao() {
    // Once the DAO exists, this returns it without locking; only the calls before that take the
    // lock.
    if (_userDao != null) {
      return _userDao;
    } else {
      // The lock is this database instance, shared by all five getters. The null check is repeated
      // inside it so two threads arriving together build one UserDao_Impl, not two.
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public PolizaDao polizaDao() {
    // This uses the same double-checked creation as userDao, for PolizaDao_Impl.
    if (_polizaDao != null) {
      return _polizaDao;
    } else {
      synchronized(this) {
        if(_polizaDao == null) {
          _polizaDao = new PolizaDao_Impl(this);
        }
        return _polizaDao;
      }
    }
  }

  @Override
  public NotificacionDao notificacionDao() {
    // This uses the same double-checked creation as userDao, for NotificacionDao_Impl.
    if (_notificacionDao != null) {
      return _notificacionDao;
    } else {
      synchronized(this) {
        if(_notificacionDao == null) {
          _notificacionDao = new NotificacionDao_Impl(this);
        }
        return _notificacionDao;
      }
    }
  }

  @Override
  public DirectorioDao directorioDao() {
    // This uses the same double-checked creation as userDao, for DirectorioDao_Impl.
    if (_directorioDao != null) {
      return _directorioDao;
    } else {
      synchronized(this) {
        if(_directorioDao == null) {
          _directorioDao = new DirectorioDao_Impl(this);
        }
        return _directorioDao;
      }
    }
  }

  @Override
  public EmergenciaDao emergenciaDao() {
    // This uses the same double-checked creation as userDao, for EmergenciaDao_Impl.
    if (_emergenciaDao != null) {
      return _emergenciaDao;
    } else {
      synchronized(this) {
        if(_emergenciaDao == null) {
          _emergenciaDao = new EmergenciaDao_Impl(this);
        }
        return _emergenciaDao;
      }
    }
  }
}
