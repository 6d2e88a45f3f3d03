/*
 * Wraps one JDBC connection behind a call-by-call API in which each operation returns a plain
 * value and records any failure in instance fields instead of throwing. Connect opens the
 * connection and caches its metadata and autocommit state. The statement, parameter, fetch and
 * metadata methods then work on the JDBC objects they hand back to the caller. Most database calls
 * first clear the error flags, so afterwards ExceptionOccurred and the SQLException accessors
 * describe only the latest call. Long column values move in chunks through buffer and stream
 * fields kept between calls, and helper methods build type names, quoted literals and a capability
 * bitfield.
 */
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * One instance holds one connection, and its fields carry state from one call to the next: the
 * error flags, the long-data buffer and stream, and the cached transaction settings.
 */
public class genericjdbc implements cisinterface {

	/**
	 * Null until Connect reaches a driver; most statement and transaction methods dereference it
	 * without a check, so Connect must succeed first.
	 */
	Connection ConObj;
	/**
	 * Captured once by Connect; every catalog lookup (GetTables through GetProcedureCols) reads
	 * from it.
	 */
	DatabaseMetaData DbmdObj;
	/**
	 * The two flags are what ExceptionOccurred reports, and they gate the SQLException accessors.
	 */
	boolean _sqlexception_occurred;
	boolean _exception_occurred;
	/**
	 * The stored exception objects survive ClearExceptions; only the flags decide whether they are
	 * reported.
	 */
	SQLException _sqlexception;
	Exception _exception;
	/**
	 * Shared by GetLongByteData and GetLongCharData across calls; a call with nargs 0 replaces it
	 * with a stream for a new column.
	 */
	InputStream _instream;
	/**
	 * Filled by BuildByteArray and consumed whole by SendBytes or SendString.
	 */
	byte[] _bytearray;
	/**
	 * Mirrors the driver's autocommit mode so BeginTransaction can skip the driver call when
	 * autocommit is already off.
	 */
	boolean autocommit_state;
	/**
	 * Holds the last isolation level set through SetIsolationLevel.
	 */
	int isolevel_state;
	/**
	 * When true, ColumnIsAutoIncrement prints a line for each auto-increment column it finds.
	 */
	boolean debugging;

	public genericjdbc() {
		// Clears the flags so ExceptionOccurred reports 0 before any other call.
		ClearExceptions();
	}

	public int Connect(String connection_string,
	                   String login_name,
	                   String login_password,
	                   String database_name,
	                   int errout) {
		ClearExceptions();
		try {
			// A JDBC driver on the classpath registers itself with DriverManager.
			ConObj=DriverManager.getConnection(connection_string,login_name,login_password);
			// The catalog is switched only for a non-empty name; otherwise the driver's default
			// database stays in use.
			if(database_name != null && database_name.length() > 0)
				ConObj.setCatalog(database_name);
			// Metadata is fetched after the catalog switch, so later catalog lookups run against
			// the chosen database.
			DbmdObj=ConObj.getMetaData();
			// Seeds the autocommit cache from the live connection rather than assuming the JDBC
			// default.
			autocommit_state=ConObj.getAutoCommit();
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		// 0 when connected, else the ExceptionOccurred code.
		return(ExceptionOccurred());
	}

	/**
	 * Does nothing when never connected; errors from isClosed or close are dropped and leave the
	 * error flags as they were. ConObj is kept, so IsConnected then reports false through
	 * isClosed.
	 */
	public void Disconnect() {
		if(ConObj == null) return;
		try {
			if(ConObj.isClosed()) return;
			ConObj.close();
		} catch(SQLException e) {

		}
		return;
	}

	/**
	 * Reports false when never connected, when closed, or when the check itself fails.
	 */
	public boolean IsConnected() {
		if(ConObj == null) return(false);
		try {
			if(ConObj.isClosed()) return(false);
		} catch(SQLException e) {
			return(false);
		}
		return(true);
	}

	/**
	 * Returns null if createStatement fails; if only setCursorName fails, the created statement is
	 * still returned with the error recorded.
	 */
	public Statement GetStatement(String cursor_name) {
		Statement stmt=null;
		ClearExceptions();
		try {
			stmt=ConObj.createStatement();
			if(cursor_name != null && cursor_name.length() > 0)
				stmt.setCursorName(cursor_name);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(stmt);
	}

	/**
	 * Returns true whether the SQL produced a result set or an update count; GetResultSet then
	 * gives the result set, if any.
	 */
	public boolean ExecuteStatement(Statement stmt, String statement) {
		ClearExceptions();
		try {
			stmt.execute(statement);
		} catch(SQLException e) {
			SetSQLException(e);
			return(false);
		} catch(Exception e) {
			SetException(e);
			return(false);
		}
		return(true);
	}

	/**
	 * Under JDBC, closing a Statement also closes its current ResultSet; any error from close is
	 * ignored and not recorded.
	 */
	public void ReleaseStatement(Statement stmt, ResultSet rset) {
		if(stmt == null) return;
		try {
			stmt.close();
		} catch(SQLException e) {
			return;
		} catch(Exception e) {
			return;
		}
		return;
	}

	public int ExecuteDDL(String statement) {
		int n=0;
		ClearExceptions();
		// Try-with-resources closes the statement even when executeUpdate throws.
		try(Statement stmt=ConObj.createStatement()) {
			n=stmt.executeUpdate(statement);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		// DDL statements usually report 0, and 0 is also returned on failure, so callers check
		// ExceptionOccurred to tell the two apart.
		return(n);
	}

	public int ExecuteDynamic(PreparedStatement stmt) {
		int numline=0;                // Output: number of lines updated. 
		// Execute the statement.
		ClearExceptions();
		try {
			// Gives the number of rows affected; numline stays 0 on failure.
			numline=stmt.executeUpdate();
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		// Return the number of rows updated to caller.
		return(numline);
	}

	/**
	 * Advances stmt to its next result that is a ResultSet, skipping update counts, and returns
	 * false when none remain or on error.
	 */
	public boolean GetNextResultSet(Statement stmt) {
		ClearExceptions();
		try {
			boolean result=stmt.getMoreResults();
			int updateCount=0;
			while(true) {
				if(result) return(true);
				// The count is read before advancing; -1 means the current result is neither a
				// ResultSet nor a count, so no results remain. Example with remaining results
				// [count 3, count 5, ResultSet]: first advance gives false, counts 3 and 5 are
				// read in turn, the advance after 5 gives true, and the next pass returns true.
				updateCount=stmt.getUpdateCount();
				result=stmt.getMoreResults();
				if(updateCount == -1) break;
			}
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(false);
	}

	public ResultSet GetResultSet(Statement stmt) {
		ResultSet r=null;
		ClearExceptions();
		try {
			// Null when the current result is an update count or there are no more results.
			r=stmt.getResultSet();
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(r);
	}

	public ResultSetMetaData GetResultSetMetadata(ResultSet rs) {
		ResultSetMetaData rsmd=null;
		ClearExceptions();
		try {
			// Returns the same value as GetResultSetMetaData; null on failure.
			rsmd=rs.getMetaData();
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(rsmd);
	}

	/**
	 * Executes stmt and returns its first ResultSet, skipping update counts. Trace for an INSERT:
	 * execute gives false, count 1, advance gives false; next pass count -1, so the loop breaks
	 * and null is returned. Null is also returned on error.
	 */
	public ResultSet ExecutePreparedStatement(PreparedStatement stmt) {
		int n=0;

		ClearExceptions();
		try {
			boolean result=stmt.execute();
			while(true) {
				if(result)
					return(stmt.getResultSet());
				n=stmt.getUpdateCount();
				result=stmt.getMoreResults();
				if(n == -1) break;
			}
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(null);
	}

	/**
	 * Returns null if preparation fails; a cursor name failure still returns the prepared
	 * statement with the error recorded.
	 */
	public PreparedStatement GetPreparedStatement(String statement, String cursor_name) {
		PreparedStatement stmt=null;
		ClearExceptions();
		try {
			stmt=ConObj.prepareStatement(statement);
			if(cursor_name != null && cursor_name.length() > 0)
				stmt.setCursorName(cursor_name);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(stmt);
	}

	/**
	 * Parameter indexes are 1-based, as in JDBC.
	 */
	public void SetStringParam(PreparedStatement stmt, int param_index, String param_value) {
		ClearExceptions();
		try {
			stmt.setString(param_index,param_value);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return;
	}

	// Build long data buffer: these functions handle the building of longvarchar or longvarbinary args.
	// They can be called multiple times, building a longarg from chunks with arbitrary length.
	// A call with start 0 allocates a new buffer of arglen bytes.  When the buffer is all filled,
	// call SendBytes or SendString to send the data to the database.
	public void BuildByteArray(int start, int length, int arglen, byte[] data) {
		// Example for arglen 250: calls (0,100), (100,100), (200,50) fill the buffer. start+length
		// must not exceed arglen, and the first call must use start 0, or the copy below throws;
		// nothing here catches that.
		if(start == 0)
			_bytearray=new byte[arglen];

		System.arraycopy(data,0,_bytearray,start,length);
		return;
	}

	public void SendBytes(PreparedStatement stmt, int param_index) {
		ClearExceptions();
		try {
			// Binds the whole buffer; bytes that no chunk wrote stay zero.
			stmt.setBytes(param_index,_bytearray);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return;
	}

	public void SendString(PreparedStatement stmt, int param_index) {
		// The bytes are decoded with the platform default charset.
		String s=new String(_bytearray);
		ClearExceptions();
		try {
			stmt.setString(param_index,s);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return;
	}

	public void SetFloatParam(PreparedStatement stmt, int param_index, float param_value) {
		ClearExceptions();
		try {
			stmt.setFloat(param_index,param_value);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return;
	}

	public void SetDoubleParam(PreparedStatement stmt, int param_index, double param_value) {
		ClearExceptions();
		try {
			stmt.setDouble(param_index,param_value);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return;
	}

	public void SetIntegerParam(PreparedStatement stmt, int param_index, int param_value) {
		ClearExceptions();
		try {
			stmt.setInt(param_index,param_value);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return;
	}

	/**
	 * jdbc_type is a java.sql.Types code that tells the driver the SQL type of the NULL.
	 */
	public void SetNullParam(PreparedStatement stmt, int param_index, int jdbc_type) {
		ClearExceptions();
		try {
			stmt.setNull(param_index,jdbc_type);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return;
	}

	public CallableStatement PrepareRPC(String statement) {
		CallableStatement s=null;
		ClearExceptions();
		try {
			// Null on failure; OUT parameters must be registered with RegisterOutParam before
			// execution.
			s=ConObj.prepareCall(statement);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(s);
	}

	public void RegisterOutParam(CallableStatement stmt, int id, int jdbc_type) {
		ClearExceptions();
		try {
			stmt.registerOutParameter(id,jdbc_type);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return;
	}

	/**
	 * Returns null both for a SQL NULL and on failure; IsNullParam tells a NULL apart.
	 */
	public String GetStringParam(CallableStatement stmt, int id) {
		ClearExceptions();
		try {
			return(stmt.getString(id));
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(null);
	}

	public int GetIntegerParam(CallableStatement stmt, int id) {
		ClearExceptions();
		try {
			return(stmt.getInt(id));
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(0);
	}

	public double GetFloatParam(CallableStatement stmt, int id) {
		ClearExceptions();
		try {
			// The value is read as a double, so FLOAT and DOUBLE parameters both fit.
			return(stmt.getDouble(id));
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(0.0);
	}

	/**
	 * wasNull refers to the most recent get call on stmt, so call it right after GetStringParam,
	 * GetIntegerParam or GetFloatParam.
	 */
	public boolean IsNullParam(CallableStatement stmt) {
		ClearExceptions();
		try {
			return(stmt.wasNull());
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(false);
	}

	public ResultSetMetaData GetResultSetMetaData(ResultSet r) {
		ResultSetMetaData rmd=null;

		ClearExceptions();
		try {
			rmd=r.getMetaData();
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(rmd);
	}

	public int GetColumnCount(ResultSetMetaData rmd) {
		int n=0;
		ClearExceptions();
		try {
			// 0 on failure, which reads the same as a result with no columns.
			n=rmd.getColumnCount();
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(n);
	}

	public boolean ColumnAllowsNull(ResultSetMetaData rm, int column) {
		int n=0;
		ClearExceptions();
		try {
			n=rm.isNullable(column);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		// isNullable returns 0 for no nulls, 1 for nullable and 2 for unknown, so unknown counts
		// as nullable; on failure n stays 0 and the result is false.
		if(n > 0)
			return(true);
		else
			return(false);
	}

	public String ColumnName(ResultSetMetaData rm, int column) {
		ClearExceptions();
		try {
			return(rm.getColumnName(column));
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(null);
	}

	public int ColumnType(ResultSetMetaData rm, int column) {
		ClearExceptions();
		try {
			return(rm.getColumnType(column));
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		// -9999 marks a failed lookup, a value outside the usual java.sql.Types codes.
		return(-9999);
	}

	public int ColumnLength(ResultSetMetaData rm, int column) {
		ClearExceptions();
		try {
			// This is the display width in characters, not the storage size.
			return(rm.getColumnDisplaySize(column));
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(-1);
	}

	public int ColumnScale(ResultSetMetaData rm, int column) {
		ClearExceptions();
		try {
			return(rm.getScale(column));
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(-1);
	}

	public int ColumnPrecision(ResultSetMetaData rm, int column) {
		int p=-1;
		ClearExceptions();
		try {
			p=rm.getPrecision(column);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(p);
	}

	public boolean ColumnIsAutoIncrement(ResultSetMetaData rm, int column) {
		boolean result=false;
		ClearExceptions();
		try {
			result=rm.isAutoIncrement(column);
			if(debugging && result)
				System.out.println("Column '"+column+"' has AutoIncrement property");
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(result);
	}

	/**
	 * Closes the ResultSet once rows run out, so r must not be used after Fetch returns false.
	 */
	public boolean Fetch(ResultSet r) {
		boolean result;
		ClearExceptions();
		try {
			result=r.next();
			if(!result) r.close();
			return(result);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(false);
	}

	public byte[] GetByteData(ResultSet r, int column_number) {
		ClearExceptions();
		try {
			return(r.getBytes(column_number));
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(null);
	}

	public String GetStringData(ResultSet r, int column_number) {
		ClearExceptions();
		try {
			return(r.getString(column_number));
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(null);
	}

	public int GetIntegerData(ResultSet r, int column_number) {
		ClearExceptions();
		try {
			// JDBC getInt returns 0 for SQL NULL; IsNull tells a NULL apart from a real 0. The
			// same holds for the double and string getters.
			return(r.getInt(column_number));
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(0);
	}

	public double GetFloatData(ResultSet r, int column_number) {
		ClearExceptions();
		try {
			return(r.getDouble(column_number));
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(0.0);
	}

	public boolean IsNull(ResultSet r) {
		ClearExceptions();
		try {
			// Refers to the column read last from r, so call it right after a Get...Data call.
			return(r.wasNull());
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(false);
	}

	/**
	 * Returns the next chunk of a binary column, at most arglen bytes per call. nargs 0 opens a
	 * new stream; later calls continue from where it stopped. Callers repeat until null.
	 */
	public byte[] GetLongByteData(ResultSet r, int column_number, int nargs, int arglen) {
		byte[] data;
		data=new byte[arglen];
		int n=0;

		ClearExceptions();
		if(nargs == 0) {
			_instream=null;
			try {
				_instream=r.getBinaryStream(column_number);
			} catch(SQLException e) {
				SetSQLException(e);
			}
		}
		// Null when the stream could not be opened or the column is SQL NULL, since
		// getBinaryStream then returns null.
		if(_instream == null) return(null);

		// Use InputStream.available to get amount to read
		try {
			int n_to_read;
			int available;
			available=_instream.available();
			// The read is capped by available() when that is positive. Example: arglen 4096 and
			// available 1000 reads up to 1000 bytes; available 0 tries the full 4096.
			if(available > 0) {
				if(available > data.length)
					n_to_read=data.length;
				else
					n_to_read=available;
			} else {
				n_to_read=data.length;
			}
			n=_instream.read(data,0,n_to_read);
		} catch(Exception e) {
			SetException(e);
		}
		// read returns -1 at end of stream, so null here marks that the column is done.
		if(n <= 0) return(null);
		// A short read is copied into an exact-size array, so the returned length equals the bytes
		// read.
		if(n < data.length) {
			byte[] buf=new byte[n];
			System.arraycopy(data,0,buf,0,n);
			return(buf);
		}
		return(data);
	}

	/**
	 * Like GetLongByteData but with the column's ASCII stream. arglen is reused as the read size,
	 * and the bytes are decoded with the platform default charset.
	 */
	public String GetLongCharData(ResultSet r, int column_number, int nargs, int arglen) {
		byte[] data;
		data=new byte[arglen];
		int n=0;

		ClearExceptions();
		if(nargs == 0) {
			_instream=null;
			try {
				_instream=r.getAsciiStream(column_number);
			} catch(SQLException e) {
				SetSQLException(e);
			}
		}
		if(_instream == null) return(null);

		// Use InputStream.available to get amount to read
		try {
			int available;
			available=_instream.available();
			if(available > 0) {
				if(available > data.length)
					arglen=data.length;
				else
					arglen=available;
			} else {
				arglen=data.length;
			}
			n=_instream.read(data,0,arglen);
		} catch(Exception e) {
			SetException(e);
		}
		if(n <= 0) return(null);
		return(new String(data,0,n));
	}

	public ResultSet GetTables(String cat, String schema, String name) {
		ResultSet r=null;
		ClearExceptions();
		try {
			// A null types argument means every table type is returned; the other arguments are
			// JDBC search patterns.
			r=DbmdObj.getTables(cat,schema,name,null);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(r);
	}

	public ResultSet GetColumns(String catalog, String schema, String table) {
		ResultSet r=null;
		ClearExceptions();
		try {
			r=DbmdObj.getColumns(catalog,schema,table,null);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(r);
	}

	public ResultSet GetPrimaryKeys(String catalog, String schema, String table) {
		ResultSet r=null;
		ClearExceptions();
		try {
			r=DbmdObj.getPrimaryKeys(catalog,schema,table);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(r);
	}

	public ResultSet GetImportedKeys(String catalog, String schema, String table) {
		ResultSet r=null;
		ClearExceptions();
		try {
			r=DbmdObj.getImportedKeys(catalog,schema,table);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(r);
	}

	public ResultSet GetExportedKeys(String catalog, String schema, String table) {
		ResultSet r=null;
		ClearExceptions();
		try {
			r=DbmdObj.getExportedKeys(catalog,schema,table);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(r);
	}

	public ResultSet GetIndexes(String catalog, String schema, String table) {
		ResultSet r=null;
		ClearExceptions();
		try {
			// Use defaults for unique and approximate:
			r=DbmdObj.getIndexInfo(catalog,schema,table,false,false);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(r);
	}

	public ResultSet GetProcedures(String catalog, String schema, String procName) {
		ResultSet r=null;
		ClearExceptions();
		try {
			// A leading '%' means no catalog filter, which JDBC expresses as null. A null or empty
			// catalog is recorded as a general exception, code 2.
			if(catalog.charAt(0) == '%') catalog=null;
			r=DbmdObj.getProcedures(catalog,schema,procName);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(r);
	}

	public ResultSet GetProcedureCols(String catalog, String schema, String procName) {
		ResultSet r=null;
		ClearExceptions();
		try {
			if(catalog.charAt(0) == '%') catalog=null;
			// The "%" pattern matches every column of the procedure.
			r=DbmdObj.getProcedureColumns(catalog,schema,procName,"%");
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(r);
	}

	public String GetProcedureColType(ResultSet r, int column_number) {
		String ct;
		int type;

		// On a failed read GetIntegerData returns 0, which is procedureColumnUnknown, so the
		// result falls to the default "IN".
		type=GetIntegerData(r,column_number);
		if(type == DatabaseMetaData.procedureColumnIn) {
			ct="IN";
		} else if(type == DatabaseMetaData.procedureColumnInOut) {
			ct="INOUT";
		} else if(type == DatabaseMetaData.procedureColumnOut) {
			ct="OUT";
		} else if(type == DatabaseMetaData.procedureColumnReturn) {
			// A return value is reported as "OUT", like an output parameter.
			ct="OUT";
		} else if(type == DatabaseMetaData.procedureColumnResult) {
			ct="RESULT";
		} else {
			ct="IN";
		}
		return(ct);
	}

	public String GenDropIndex(String iname, String tname, String uname, String dbname) {
		// Only the index name goes into the statement; the table, user and database arguments are
		// not used.
		return("DROP INDEX "+iname);
	}

	/**
	 * Maps a numeric type code to a type-name string with a nullability or identity suffix. Codes
	 * without a case become char(length).
	 */
	public String RemoteTypeName(int ctype, int length, int scale, int allow_nulls, int identity) {
		String s;

		switch(ctype) {
			case 1:
				s="bit";
				break;

			case 2:
				s="tinyint";
				break;

			case 3:
				s="smallint";
				break;

			case 4:
				s="int";
				break;

			case 5:
				// Assume precision of 20 for now.
				s="numeric(20,0)";
				break;

			case 6:
				s="decimal("+length+","+scale+")";
				break;

			case 7:
				s="numeric("+length+","+scale+")";
				break;

			case 8:
				s="datetime";
				break;

			case 9:
				s="datetime";
				break;

			case 10:
				s="datetime";
				break;

			case 11:
				s="smalldatetime";
				break;

			case 12:
				s="timestamp";
				break;

			case 13:
				s="money";
				break;

			case 14:
				s="smallmoney";
				break;

			case 15:
				s="float";
				break;

			case 16:
				s="real";
				break;

			case 17:
				// Lengths above 255 switch to the unbounded type. Example: code 18 with length 300
				// gives "text", with length 40 "varchar(40)".
				if(length > 255)
					s="text";
				else
					s="char("+length+")";
				break;

			case 18:
				if(length > 255)
					s="text";
				else
					s="varchar("+length+")";
				break;

			case 19:
				s="text";
				break;

			case 20:
				if(length > 255)
					s="image";
				else
					s="binary("+length+")";
				break;

			case 21:
				if(length > 255)
					s="image";
				else
					s="varbinary("+length+")";
				break;

			case 22:
				s="image";
				break;

			default:
				s="char("+length+")";
				break;
		}
		// identity takes precedence over nullability. Example: code 4, identity 1 gives "int
		// identity"; identity 0 and allow_nulls 0 give "int not null".
		if(identity == 1)
			s=s+" identity";
		else if(allow_nulls == 0)
			s=s+" not null";
		else s=s+" null";
		return(s);
	}

	public int ExceptionOccurred() {
		// A SQL failure takes precedence: 1 for SQLException, 2 for any other exception, 0 for
		// none.
		if(_sqlexception_occurred)
			return(1);
		else if(_exception_occurred)
			return(2);
		return(0);
	}

	public int SQLExceptionCode() {
		// This is the vendor-specific error code; SQLExceptionState gives the standard SQLSTATE.
		if(_sqlexception_occurred)
			return(_sqlexception.getErrorCode());
		return(0);
	}

	public String SQLExceptionState() {
		if(_sqlexception_occurred)
			return(_sqlexception.getSQLState());
		return(null);
	}

	public String SQLExceptionString() {
		if(_sqlexception_occurred)
			return(_sqlexception.toString());
		return(null);
	}

	public void ClearExceptions() {
		_exception_occurred=false;
		_sqlexception_occurred=false;
		return;
	}

	public void SetSQLException(SQLException e) {
		_sqlexception_occurred=true;
		_sqlexception=e;
		return;
	}

	/**
	 * Unlike SQLExceptions, general exceptions are also printed with a stack trace when recorded.
	 */
	public void SetException(Exception e) {
		_exception_occurred=true;
		_exception=e;
		System.out.println("System Exception occured: "+e.toString());
		e.printStackTrace();
		return;
	}

	/**
	 * The driver is only switched off autocommit when the cached autocommit_state is true. The
	 * cache is read from the connection in Connect and changes only here and in SetAutoCommit.
	 */
	public boolean BeginTransaction() {
		ClearExceptions();
		if(ConObj == null) return(false);
		try {
			if(autocommit_state)
				ConObj.setAutoCommit(false);
			// The cache ends false whether or not the driver call was needed.
			autocommit_state=false;
			return(true);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(false);
	}

	public boolean CommitTransaction() {
		ClearExceptions();
		if(ConObj == null) return(false);
		try {
			// Commits through the driver; the autocommit mode is left as it is.
			ConObj.commit();
			return(true);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(false);
	}

	public boolean PrepareTransaction() {
		ClearExceptions();
		// Only checks that a connection object exists; no driver call is made.
		if(ConObj == null) return(false);
		return(true);
	}

	public boolean RollbackTransaction() {
		ClearExceptions();
		if(ConObj == null) return(false);
		try {
			ConObj.rollback();
			return(true);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(false);
	}

	public boolean SetAutoCommit(boolean setting) {
		ClearExceptions();
		try {
			ConObj.setAutoCommit(setting);
			// The cache changes only after the driver accepts the new mode.
			autocommit_state=setting;
			return(true);
		} catch(SQLException e) {
			SetSQLException(e);
		} catch(Exception e) {
			SetException(e);
		}
		return(false);
	}

	public boolean SetIsolationLevel(int level) {
		ClearExceptions();
		// The cached level starts at 0, so the first valid request always reaches the driver.
		switch(level) {
			case Connection.TRANSACTION_READ_UNCOMMITTED:
			case Connection.TRANSACTION_READ_COMMITTED:
			case Connection.TRANSACTION_REPEATABLE_READ:
			case Connection.TRANSACTION_SERIALIZABLE:
				try {
					// Repeating the current level skips the driver call.
					if(level == isolevel_state) return(true);
					ConObj.setTransactionIsolation(level);
					isolevel_state=level;
					return(true);
				} catch(SQLException e) {
					SetSQLException(e);
				} catch(Exception e) {
					SetException(e);
				}
				break;

			default:
				// An unknown level returns false without recording an exception, so
				// ExceptionOccurred reports 0.
				System.out.println("Unknown isolation level: "+level);
				break;
		}
		return(false);
	}

	public boolean SetOption(int option, String value) {
		ClearExceptions();
		// Accepts any option and value and reports success without acting on them.
		return(true);
	}

	public String FormatBinaryString(byte[] data) {
		StringBuffer s=new StringBuffer(data.length*2+2);
		String hex;

		for(int i=0;i < data.length;i++) {
			// The & 0xFF turns a negative byte into 0..255, so byte -1 gives "ff" and not
			// "ffffffff". Example: bytes {10, -1} give "0x0aff".
			hex=Integer.toHexString(data[i]&0xFF);
			if(hex.length() == 1) s.append("0");
			s.append(hex);
		}
		return("0x"+s.toString());
	}

	public String FormatCharString(String data) {
		StringBuffer b=new StringBuffer(data.length()+2);
		char quote='\'';

		b.append(quote);
		for(int i=0;i < data.length();i++) {
			char c=data.charAt(i);
			// Each single quote is doubled, so O'Neil becomes 'O''Neil'.
			if(c == quote)
				b.append(c);
			b.append(c);
		}
		b.append(quote);
		return(b.toString());
	}

	// The date string is only quoted, not otherwise formatted.
	public String FormatDateString(String date) {
		return("'"+date+"'");
	}

	// The datetime string is only quoted, not otherwise formatted.
	public String FormatDateTimeString(String datetime) {
		return("'"+datetime+"'");
	}

	// The time string is only quoted, not otherwise formatted.
	public String FormatTimeString(String time) {
		return("'"+time+"'");
	}

	//
	// Capabilities bitfield; all bits are cleared.
	//
	public byte[] GetCapabilities() {
		byte[] caps;
		// 512 bits make 64 bytes.
		int size=512/8;

		caps=new byte[size];
		for(int i=0;i < size;i++) caps[i]=0;
		return(caps);
	}

	public void setBit(byte[] bitstring, int ord) {
		// Bit ord is stored LSB-first within each byte. Example: ord 10 sets bit 2 of byte 1,
		// value 4. An ord of 512 or more throws ArrayIndexOutOfBoundsException on the 64-byte
		// array.
		int i=ord/8;
		int j=ord%8;
		bitstring[i] |= (1<<j);
		return;
	}

	public void clearBit(byte[] bitstring, int ord) {
		int i=ord/8;
		int j=ord%8;
		// Same indexing as setBit, but masks the bit to 0.
		bitstring[i] &= ~(1<<j);
		return;
	}

} /* class genericjdbc */
