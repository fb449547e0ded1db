/*
 * Declares a row cursor over a JDBC query result: callers move forward with next and read the
 * current row's columns either by position or by name. Most typed getters come in both forms,
 * while getName works only by position and getFieldCount takes no column. getResultSet and
 * getStatement expose the underlying JDBC objects, and close and isClosed mark the end of use
 * alongside the disposal contract inherited from IDisposable.
 */
package ixtazo.hubedition.util;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public interface OSResultSet extends IDisposable {

  /**
   * Gives direct access to the JDBC result behind this wrapper, for calls the interface does not
   * cover.
   */
  public ResultSet getResultSet();

  public boolean next() throws SQLException;

  public Statement getStatement() throws SQLException;

  public void close() throws SQLException;

  public boolean isClosed();

  public String getName(int columnNumber) throws SQLException;

  public Object getObject(int columnNumber) throws SQLException;

  public Object getObject(String columnName) throws SQLException;

  public int getInt(String columnName) throws SQLException;

  public int getInt(int columnNumber) throws SQLException;

  public boolean getBoolean(String columnName) throws SQLException;

  /**
   * Although some int overloads name their parameter columnName, they take a column position like
   * the columnNumber ones.
   */
  public boolean getBoolean(int columnName) throws SQLException;

  /**
   * Dates come back as the project's DateTime type rather than a java.sql date class.
   */
  public DateTime getDate(int columnNumber) throws SQLException;

  public DateTime getDate(String columnName) throws SQLException;

  public String getString(String columnName) throws SQLException;

  public String getString(int columnName) throws SQLException;

  public byte getByte(String columnName) throws SQLException;

  public byte getByte(int columnName) throws SQLException;

  public byte[] getBytes(String columnName) throws SQLException;

  public byte[] getBytes(int columnName) throws SQLException;

  public long getBytes(int columnIndex, long fieldOffset, byte[] buffer, int bufferOffset, int length) throws SQLException;

  public BigDecimal getBigDecimal(String columnName) throws SQLException;

  public BigDecimal getBigDecimal(int columnName) throws SQLException;

  public short getShort(String columnName) throws SQLException;

  public short getShort(int columnName) throws SQLException;

  public long getLong(String columnName) throws SQLException;

  public long getLong(int columnName) throws SQLException;

  public float getFloat(String columnName) throws SQLException;

  public float getFloat(int columnName) throws SQLException;

  public double getDouble(String columnName) throws SQLException;

  public double getDouble(int columnName) throws SQLException;

  /**
   * Gives the number of columns, usable as the bound when looping over the positional getters.
   */
  public int getFieldCount() throws SQLException;
  
}
