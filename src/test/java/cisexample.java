/*
 * Runs SQL from the command line through genericjdbc's cisinterface methods. The first four
 * arguments open the connection. Each later argument is prepared and executed, then printed as a
 * line of column names followed by its rows, with values joined by " | ".
 */
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/**
 * Plays the part of the host server, which is not rebuilt here: connects through cisinterface,
 * runs each statement, prints every result set and the host's error text, then disconnects.
 * Arguments: url login password database statement...
 */
public class cisexample {

	public static void main(String[] args) {
		cisinterface cis=new genericjdbc();
		if(cis.Connect(args[0],args[1],args[2],args[3],0) != 0) {
			System.out.println("Connect failed: "+cis.SQLExceptionString());
			return;
		}
		for(int i=4;i < args.length;i++) {
			System.out.println("> "+args[i]);
			PreparedStatement stmt=cis.GetPreparedStatement(args[i],null);
			ResultSet rs=null;
			// Execution is skipped when preparing failed, so the check below reports an error from
			// either step.
			if(cis.ExceptionOccurred() == 0)
				rs=cis.ExecutePreparedStatement(stmt);
			if(cis.ExceptionOccurred() != 0)
				System.out.println("Error: "+cis.SQLExceptionString());
			while(rs != null) {
				ResultSetMetaData rmd=cis.GetResultSetMetaData(rs);
				int n=cis.GetColumnCount(rmd);
				String line="";
				for(int c=1;c <= n;c++) line=line+(c > 1 ? " | " : "")+cis.ColumnName(rmd,c);
				System.out.println(line);
				while(cis.Fetch(rs)) {
					line="";
					for(int c=1;c <= n;c++) line=line+(c > 1 ? " | " : "")+cis.GetStringData(rs,c);
					System.out.println(line);
				}
				// Later result sets from the same statement are printed in turn, and the loop ends
				// once GetNextResultSet reports false.
				rs=cis.GetNextResultSet(stmt) ? cis.GetResultSet(stmt) : null;
			}
			cis.ReleaseStatement(stmt,rs);
		}
		cis.Disconnect();
		return;
	}

}
