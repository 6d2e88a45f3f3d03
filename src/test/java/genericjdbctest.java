/*
 * Exercises genericjdbc through cisinterface against an in-memory H2 database: connect gives every
 * test a fresh connection with table t, and disconnect closes it afterwards. Helpers insert rows
 * through a prepared statement, run ad hoc queries, and gather one column into a string. scripted
 * builds a proxy statement that replays a fixed mix of result sets and update counts. The tests
 * check returned values together with the level from ExceptionOccurred, which they expect to be 0
 * after success, 1 after a failed database call and 2 in cases such as an unconnected instance or
 * a null catalog.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class genericjdbctest {

	cisinterface cis;

	@Before
	public void connect() {
		cis=new genericjdbc();
		// An unnamed H2 in-memory URL gives each connection its own database, so t starts empty in
		// every test.
		assertEquals(0,cis.Connect("jdbc:h2:mem:","sa","","",0));
		cis.ExecuteDDL("create table t(id int primary key, name varchar(20), f double, b varbinary(20))");
	}

	@After
	public void disconnect() {
		cis.Disconnect();
	}

	/**
	 * Returns the update count from ExecuteDynamic, 1 for one inserted row; a null name is bound
	 * through SetNullParam as VARCHAR.
	 */
	int insert(int id, String name, double f) {
		PreparedStatement p=cis.GetPreparedStatement("insert into t(id,name,f) values (?,?,?)",null);
		cis.SetIntegerParam(p,1,id);
		if(name == null) cis.SetNullParam(p,2,Types.VARCHAR); else cis.SetStringParam(p,2,name);
		cis.SetDoubleParam(p,3,f);
		return(cis.ExecuteDynamic(p));
	}

	ResultSet query(String sql) {
		Statement s=cis.GetStatement(null);
		// ExecuteStatement reports success rather than whether a result set came back, since an
		// insert also returns true below.
		assertTrue(cis.ExecuteStatement(s,sql));
		return(cis.GetResultSet(s));
	}

	// The values of one column over all rows, each followed by a space.
	String column(ResultSet r, int c) {
		String s="";
		while(cis.Fetch(r)) s=s+cis.GetStringData(r,c)+" ";
		return(s);
	}

	// A driver answering from a script: each item is a result set or an update count, then the end.
	PreparedStatement scripted(Object... results) {
		// The position sits in a one-element array so the lambda can advance it; each
		// getMoreResults call steps to the next item.
		int[] at={0};
		return((PreparedStatement)Proxy.newProxyInstance(getClass().getClassLoader(),new Class<?>[]{PreparedStatement.class},(p,m,a) -> {
			if(m.getName().equals("getMoreResults")) at[0]++;
			// Past the end of the script the current item becomes -1, the update count that
			// together with false marks no more results.
			Object cur=at[0] < results.length ? results[at[0]] : -1;
			if(m.getName().equals("getResultSet")) return(cur instanceof ResultSet ? cur : null);
			if(m.getName().equals("getUpdateCount")) return(cur instanceof ResultSet ? -1 : cur);
			// execute and getMoreResults answer whether the current item is a result set.
			return(cur instanceof ResultSet);
		}));
	}

	@Test
	public void connectsChecksAndDisconnects() {
		assertTrue(cis.IsConnected());
		cis.Disconnect();
		assertFalse(cis.IsConnected());
		// A named in-memory database is shared while open, so the second connection must match the
		// password set by the first.
		cisinterface owner=new genericjdbc(), other=new genericjdbc();
		assertEquals(0,owner.Connect("jdbc:h2:mem:pw","sa","right","",0));
		assertEquals(1,other.Connect("jdbc:h2:mem:pw","sa","wrong","",0));
		assertEquals(1,other.ExceptionOccurred());
		assertTrue(other.SQLExceptionString().contains("Wrong user name or password"));
		owner.Disconnect();
	}

	@Test
	public void readsRowsAndNulls() {
		insert(1,"one",1.5);
		insert(2,null,0);
		Statement s=cis.GetStatement(null);
		assertTrue(cis.ExecuteStatement(s,"select id,name,f,cast(name as varbinary) from t order by id"));
		ResultSet r=cis.GetResultSet(s);
		assertTrue(cis.Fetch(r));
		assertEquals(1,cis.GetIntegerData(r,1));
		assertEquals("one",cis.GetStringData(r,2));
		// IsNull reports on the most recent value read, here the non-null name, and turns true
		// after the null name on row 2.
		assertFalse(cis.IsNull(r));
		assertEquals(1.5,cis.GetFloatData(r,3),0);
		assertArrayEquals("one".getBytes(),cis.GetByteData(r,4));
		assertTrue(cis.Fetch(r));
		assertNull(cis.GetStringData(r,2));
		assertTrue(cis.IsNull(r));
		assertFalse(cis.Fetch(r));
		cis.ReleaseStatement(s,r);
		assertEquals(0,cis.ExceptionOccurred());
	}

	@Test
	public void walksResultSetsSkippingUpdateCounts() {
		PreparedStatement q=cis.GetPreparedStatement("select id from t",null);
		assertNotNull(cis.ExecutePreparedStatement(q));
		assertFalse(cis.GetNextResultSet(q));
		ResultSet a=query("select id from t"), b=query("select name from t");
		// With 0, a, 0, b, executing skips the first update count to return a, and
		// GetNextResultSet skips the second to reach b.
		PreparedStatement s=scripted(0,a,0,b);
		assertSame(a,cis.ExecutePreparedStatement(s));
		assertTrue(cis.GetNextResultSet(s));
		assertSame(b,cis.GetResultSet(s));
		assertFalse(cis.GetNextResultSet(s));
		// A script holding only an update count yields no result set at all.
		assertNull(cis.ExecutePreparedStatement(scripted(2)));
		Statement u=cis.GetStatement(null);
		assertTrue(cis.ExecuteStatement(u,"insert into t(id) values (1)"));
		assertFalse(cis.GetNextResultSet(u));
		assertEquals(0,cis.ExceptionOccurred());
	}

	@Test
	public void runsDdlAndUpdatesWithCounts() {
		insert(1,"a",0);
		insert(2,"b",0);
		// ExecuteDDL returns the update count, 2 for the two rows touched, and 0 for DDL.
		assertEquals(2,cis.ExecuteDDL("update t set f=id"));
		assertEquals(0,cis.ExecuteDDL("create index ix on t(name)"));
		assertEquals(0,cis.ExceptionOccurred());
	}

	@Test
	public void runsPreparedStatementsWithParameters() {
		assertEquals(1,insert(1,"one",2.5));
		assertEquals(1,insert(2,null,0));
		PreparedStatement p=cis.GetPreparedStatement("select id from t where f=? or name is null order by id",null);
		// 2.5 is exact as a float, so it matches row 1, while row 2 matches through its null name.
		cis.SetFloatParam(p,1,2.5f);
		assertEquals("1 2 ",column(cis.ExecutePreparedStatement(p),1));
	}

	@Test
	public void sendsAndReadsLongDataInChunks() {
		// Assembles a 5-byte buffer in two pieces, "abc" at offset 0 and "de" at offset 3, which
		// SendString and SendBytes then bind.
		cis.BuildByteArray(0,3,5,"abc".getBytes());
		cis.BuildByteArray(3,2,5,"de".getBytes());
		PreparedStatement p=cis.GetPreparedStatement("insert into t(id,name,b) values (?,?,?)",null);
		cis.SetIntegerParam(p,1,1);
		cis.SendString(p,2);
		cis.SendBytes(p,3);
		assertEquals(1,cis.ExecuteDynamic(p));
		ResultSet r=query("select name,b from t");
		assertTrue(cis.Fetch(r));
		// Reads proceed in chunks of the given size: chunk 0 of size 3 is "abc", chunk 1 the
		// remaining "de", and chunk 2 lies past the end and gives null.
		assertEquals("abc",cis.GetLongCharData(r,1,0,3));
		assertEquals("de",cis.GetLongCharData(r,1,1,3));
		assertNull(cis.GetLongCharData(r,1,2,3));
		assertArrayEquals("abcd".getBytes(),cis.GetLongByteData(r,2,0,4));
		assertArrayEquals("e".getBytes(),cis.GetLongByteData(r,2,1,4));
		assertNull(cis.GetLongByteData(r,2,2,4));
	}

	@Test
	public void describesColumns() {
		cis.ExecuteDDL("create table a(k int auto_increment, v decimal(8,2))");
		ResultSet r=query("select k,v from a");
		assertEquals(2,cis.GetColumnCount(cis.GetResultSetMetaData(r)));
		ResultSetMetaData m=cis.GetResultSetMetadata(r);
		// H2 upper-cases unquoted identifiers, so the column is named V.
		assertEquals("V",cis.ColumnName(m,2));
		assertEquals(Types.DECIMAL,cis.ColumnType(m,2));
		assertEquals(8,cis.ColumnPrecision(m,2));
		assertEquals(2,cis.ColumnScale(m,2));
		assertTrue(cis.ColumnLength(m,2) >= 8);
		assertFalse(cis.ColumnAllowsNull(m,1));
		assertTrue(cis.ColumnAllowsNull(m,2));
		assertTrue(cis.ColumnIsAutoIncrement(m,1));
		assertFalse(cis.ColumnIsAutoIncrement(m,2));
	}

	@Test
	public void browsesTheCatalog() {
		cis.ExecuteDDL("create table c(id int primary key, t_id int references t(id))");
		cis.ExecuteDDL("create index cx on c(t_id)");
		// Column numbers follow the JDBC metadata layouts: table name 3, column name 4, key column
		// 4, primary-key table 3, foreign-key table 7 and index name 6.
		assertEquals("C ",column(cis.GetTables(null,null,"C"),3));
		assertEquals("ID T_ID ",column(cis.GetColumns(null,null,"C"),4));
		assertEquals("ID ",column(cis.GetPrimaryKeys(null,null,"C"),4));
		assertEquals("T ",column(cis.GetImportedKeys(null,null,"C"),3));
		assertEquals("C ",column(cis.GetExportedKeys(null,null,"T"),7));
		// contains is used because other indexes on c are listed too.
		assertTrue(column(cis.GetIndexes(null,null,"C"),6).contains("CX "));
	}

	@Test
	public void listsProceduresAndParameters() {
		cis.ExecuteDDL("create alias myabs for 'java.lang.Math.abs(int)'");
		assertEquals("MYABS ",column(cis.GetProcedures("%",null,"MYABS"),3));
		ResultSet r=cis.GetProcedureCols("%",null,"MYABS");
		String types="";
		while(cis.Fetch(r)) types=types+cis.GetProcedureColType(r,5)+" ";
		// Column 5 holds the parameter kind; the test expects the return value as OUT and the
		// argument as IN.
		assertEquals("OUT IN ",types);
		// A null or empty catalog gives null with level 2, while "%" is accepted.
		assertNull(cis.GetProcedures(null,null,"%"));
		assertEquals(2,cis.ExceptionOccurred());
		assertNull(cis.GetProcedureCols("",null,"%"));
		assertEquals(2,cis.ExceptionOccurred());
	}

	@Test
	public void callsProceduresWithOutParameters() {
		cis.ExecuteDDL("create alias myabs for 'java.lang.Math.abs(int)'");
		// Parameter 1 is the function's return value, which must be registered as an out parameter
		// before execution.
		CallableStatement c=cis.PrepareRPC("{? = call myabs(?)}");
		cis.RegisterOutParam(c,1,Types.INTEGER);
		cis.SetIntegerParam(c,2,-5);
		cis.ExecuteDynamic(c);
		assertEquals(5,cis.GetIntegerParam(c,1));
		// IsNullParam, like IsNull, refers to the value last read from the statement.
		assertFalse(cis.IsNullParam(c));
		assertEquals("5",cis.GetStringParam(c,1));
		assertEquals(5.0,cis.GetFloatParam(c,1),0);
		cis.SetNullParam(c,2,Types.INTEGER);
		cis.ExecutePreparedStatement(c);
		assertNull(cis.GetStringParam(c,1));
		assertTrue(cis.IsNullParam(c));
		assertEquals(0,cis.ExceptionOccurred());
	}

	@Test
	public void rollsBackAndCommitsTransactions() {
		assertTrue(cis.BeginTransaction());
		insert(1,"a",0);
		assertTrue(cis.RollbackTransaction());
		assertEquals("",column(query("select id from t"),1));
		assertTrue(cis.BeginTransaction());
		assertTrue(cis.PrepareTransaction());
		insert(2,"b",0);
		assertTrue(cis.CommitTransaction());
		// A rollback right after a commit still reports success and has nothing to undo.
		assertTrue(cis.RollbackTransaction());
		assertEquals("2 ",column(query("select id from t"),1));
		assertTrue(cis.SetAutoCommit(true));
		// With auto-commit on, the insert is committed at once, so the rollback below leaves row 3
		// in place.
		insert(3,"c",0);
		cis.RollbackTransaction();
		assertEquals("2 3 ",column(query("select id from t"),1));
		assertTrue(cis.SetIsolationLevel(Connection.TRANSACTION_SERIALIZABLE));
		// 3 matches none of the Connection isolation constants (1, 2, 4, 8), and the call reports
		// false.
		assertFalse(cis.SetIsolationLevel(3));
	}

	@Test
	public void reportsErrorsToTheHost() {
		// ExecuteDDL also returns 0 on failure, so only ExceptionOccurred tells this case apart
		// from successful DDL.
		assertEquals(0,cis.ExecuteDDL("drop table nosuch"));
		assertEquals(1,cis.ExceptionOccurred());
		assertEquals("42S02",cis.SQLExceptionState());
		assertEquals(42102,cis.SQLExceptionCode());
		assertTrue(cis.SQLExceptionString().contains("NOSUCH"));
		cis.ClearExceptions();
		assertEquals(0,cis.ExceptionOccurred());
		// Clearing resets the level and drops the stored message text.
		assertNull(cis.SQLExceptionString());
		cisinterface idle=new genericjdbc();
		assertNull(idle.GetStatement(null));
		assertEquals(2,idle.ExceptionOccurred());
	}

	@Test
	public void writesSqlText() {
		// Under the same type code, length 40 gives varchar(40) and 300 gives text; the fourth
		// argument picks null over not null and the fifth appends identity.
		assertEquals("varchar(40) not null",cis.RemoteTypeName(18,40,0,0,0));
		assertEquals("text null",cis.RemoteTypeName(18,300,0,1,0));
		assertEquals("image identity",cis.RemoteTypeName(21,300,0,0,1));
		assertEquals("'it''s'",cis.FormatCharString("it's"));
		// Each byte becomes two lowercase hex digits after 0x, so 10 gives 0a and -1 gives ff.
		assertEquals("0x0aff",cis.FormatBinaryString(new byte[]{10,(byte)0xff}));
		// The generated statement names only the index, not its table.
		assertEquals("DROP INDEX ix",cis.GenDropIndex("ix","t",null,null));
		assertEquals("'2026-12-16'",cis.FormatDateString("2026-12-16"));
		assertEquals("'2026-12-16 10:00'",cis.FormatDateTimeString("2026-12-16 10:00"));
		assertEquals("'10:00'",cis.FormatTimeString("10:00"));
	}

	@Test
	public void setsCapabilitiesAndOptions() {
		byte[] caps=cis.GetCapabilities();
		assertEquals(64,caps.length);
		// Bit 10 falls in byte 10/8 = 1 at position 10%8 = 2, so that byte becomes 4; setting bit
		// 11 makes it 12, and clearing bit 10 leaves 8.
		cis.setBit(caps,10);
		assertEquals(4,caps[1]);
		cis.setBit(caps,11);
		cis.clearBit(caps,10);
		assertEquals(8,caps[1]);
		assertTrue(cis.SetOption(1,"x"));
	}

}
