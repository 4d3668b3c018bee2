/*
 * Answers JDBC metadata requests with a fixed, stateless object. Six methods return constants: the
 * product name, the product version "2.0", driver major 2 and minor 0, a driver name string, and
 * false for multiple result sets. Every other method throws SQLException with the same message,
 * including each yes/no capability probe and each ResultSet-returning catalog query. No method
 * reads its arguments or any field, so results never vary between calls or instances. Code using
 * this object must expect any call outside those six to throw, and must not read the exception as
 * "false" or as an empty result.
 */
package com.netease.backend.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * DBDatabaseMetaData.
 * 
 * 
 */
public class DBDatabaseMetaData implements DatabaseMetaData {

    /**
     * Protected and argument-free, so instances come only from this package or from subclasses;
     * with no fields to set, every instance answers identically.
     */
    protected DBDatabaseMetaData() {
    }

    /**
     * Capability probes like this one throw rather than return false, so a caller asking a yes/no
     * question has to catch SQLException; the exception says nothing about what the answer would
     * be.
     */
    public boolean allProceduresAreCallable() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean allTablesAreSelectable() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Both DDL-in-transaction probes throw, so whether a schema change commits or is ignored
     * inside a transaction cannot be learned here.
     */
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The type argument is never read, so every result set type (forward-only, scroll-insensitive,
     * scroll-sensitive) gets the same exception.
     */
    public boolean deletesAreDetected(int type) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Catalog queries that return a ResultSet all throw before any ResultSet exists. Callers
     * therefore cannot tell "no matching rows" from "unsupported" by iterating an empty result,
     * and the pattern arguments are ignored.
     */
    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern)
            throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable)
            throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The catalog separator and catalog term are not reported, so qualified names cannot be
     * assembled from this metadata.
     */
    public String getCatalogSeparator() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public String getCatalogTerm() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Even the argument-free listing of catalogs throws, so no catalog names can be discovered
     * through this object.
     */
    public ResultSet getCatalogs() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern)
            throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Column listing throws for any table or column pattern, so no column names or types can be
     * read from this object.
     */
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
            throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * No connection is kept here, so the metadata cannot lead back to its connection; code that
     * needs both must hold the connection reference itself.
     */
    public Connection getConnection() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getCrossReference(String primaryCatalog, String primarySchema, String primaryTable, String foreignCatalog,
            String foreignSchema, String foreignTable) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The numeric database versions throw even though getDatabaseProductVersion returns "2.0";
     * that string is the only database version this object gives.
     */
    public int getDatabaseMajorVersion() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getDatabaseMinorVersion() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * A string literal rather than a value fetched from any backend, so it is the same for every
     * instance and needs no connection.
     */
    public String getDatabaseProductName() throws SQLException {
        return "Netease Distributed Database Middleware";
    }

    /**
     * Matches the driver numbers below: getDriverMajorVersion() + "." + getDriverMinorVersion()
     * gives 2 + "." + 0 = "2.0", the same text, as long as the three constants are kept in step.
     */
    public String getDatabaseProductVersion() throws SQLException {
        return "2.0";
    }

    public int getDefaultTransactionIsolation() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Declared without a throws clause, as in the interface, so this method and
     * getDriverMinorVersion cannot fail and can be called without catching an exception.
     */
    public int getDriverMajorVersion() {
        return 2;
    }

    public int getDriverMinorVersion() {
        return 0;
    }

    /**
     * A fixed literal that is not read from whichever driver class is loaded, so changing the
     * driver does not change this value.
     */
    public String getDriverName() throws SQLException {
        return "MySQL-AB JDBC Driver";
    }

    /**
     * Throws even though the major and minor numbers are available, so a driver version string has
     * to be built from those two ints; for example, 2 and 0 give "2.0".
     */
    public String getDriverVersion() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public String getExtraNameCharacters() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The identifier quote string is not reported, so callers building SQL text cannot learn from
     * here how to quote names.
     */
    public String getIdentifierQuoteString() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate)
            throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Both JDBC version numbers throw, so the JDBC level cannot be read here.
     */
    public int getJDBCMajorVersion() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getJDBCMinorVersion() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * All the getMax limits throw rather than return a number, so no limit can be read here,
     * including the JDBC meaning of 0 as "no limit or unknown". Callers must rely on limits known
     * elsewhere.
     */
    public int getMaxBinaryLiteralLength() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxCatalogNameLength() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxCharLiteralLength() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxColumnNameLength() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxColumnsInGroupBy() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxColumnsInIndex() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxColumnsInOrderBy() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxColumnsInSelect() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxColumnsInTable() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The connection limit is not reported either, so pool sizing cannot be derived from this
     * object.
     */
    public int getMaxConnections() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxCursorNameLength() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxIndexLength() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxProcedureNameLength() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxRowSize() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxSchemaNameLength() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxStatementLength() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxStatements() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxTableNameLength() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxTablesInSelect() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public int getMaxUserNameLength() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * All four function-list getters (numeric, string, system, time/date) throw, so no list of
     * supported scalar functions can be built from here.
     */
    public String getNumericFunctions() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The key and index queries (primary, imported, exported, cross reference, index info) all
     * throw, so no key structure can be read here.
     */
    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern)
            throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public String getProcedureTerm() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Holdability is not reported, and supportsResultSetHoldability below also throws for every
     * argument.
     */
    public int getResultSetHoldability() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public String getSQLKeywords() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The SQLState convention is not reported, so callers cannot learn from this object which code
     * set error states follow.
     */
    public int getSQLStateType() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public String getSchemaTerm() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The argument-free getSchemas throws, as does the two-argument overload near the end.
     */
    public ResultSet getSchemas() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The escape string for catalog search patterns is not reported here.
     */
    public String getSearchStringEscape() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public String getStringFunctions() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public String getSystemFunctions() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Neither the table types nor the type info table is available, so no list of type names can
     * be read from here.
     */
    public ResultSet getTableTypes() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The main table listing throws for any catalog, pattern or types array, null ones included,
     * since none of them is read.
     */
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public String getTimeDateFunctions() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getTypeInfo() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Neither the connection URL nor the user name is kept here, so both getters throw.
     */
    public String getURL() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public String getUserName() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean insertsAreDetected(int type) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean isCatalogAtStart() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Read-only status is not reported; the call throws instead of answering either way.
     */
    public boolean isReadOnly() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean locatorsUpdateCopy() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean nullPlusNonNullIsNull() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * All four null-ordering probes (at end, at start, high, low) throw, so the position of nulls
     * in sorted results cannot be learned here.
     */
    public boolean nullsAreSortedAtEnd() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean nullsAreSortedAtStart() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean nullsAreSortedHigh() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean nullsAreSortedLow() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The six visibility probes for others' and own deletes, inserts and updates ignore their type
     * argument and throw for every value.
     */
    public boolean othersDeletesAreVisible(int type) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean othersInsertsAreVisible(int type) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean othersUpdatesAreVisible(int type) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean ownDeletesAreVisible(int type) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean ownInsertsAreVisible(int type) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean ownUpdatesAreVisible(int type) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * All six identifier-case probes throw, so callers cannot tell from here whether unquoted or
     * quoted names are stored in upper, lower or mixed case.
     */
    public boolean storesLowerCaseIdentifiers() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean storesMixedCaseIdentifiers() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean storesUpperCaseIdentifiers() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The ANSI-92 probes throw for all three levels, so the accepted SQL level cannot be learned
     * here.
     */
    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsANSI92FullSQL() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsANSI92IntermediateSQL() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsAlterTableWithAddColumn() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsAlterTableWithDropColumn() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The batch update probe throws rather than answering.
     */
    public boolean supportsBatchUpdates() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsColumnAliasing() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsConvert() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * This overload ignores both type codes, so every from/to pair throws, as the no-argument
     * supportsConvert does.
     */
    public boolean supportsConvert(int fromType, int toType) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsCoreSQLGrammar() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsCorrelatedSubqueries() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsDifferentTableCorrelationNames() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsExpressionsInOrderBy() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsExtendedSQLGrammar() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsFullOuterJoins() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The generated-keys probe throws, as does generatedKeyAlwaysReturned further down.
     */
    public boolean supportsGetGeneratedKeys() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The group-by probes throw rather than describe which query shapes are accepted, like the
     * join, subquery and union probes below.
     */
    public boolean supportsGroupBy() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsGroupByBeyondSelect() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsGroupByUnrelated() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The LIKE escape clause probe throws, so callers cannot check here whether ESCAPE is
     * accepted.
     */
    public boolean supportsLikeEscapeClause() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsLimitedOuterJoins() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsMinimumSQLGrammar() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsMixedCaseIdentifiers() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsMultipleOpenResults() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The only boolean method here that returns rather than throws; it answers false on every
     * call, for any instance.
     */
    public boolean supportsMultipleResultSets() throws SQLException {
        return false;
    }

    public boolean supportsMultipleTransactions() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsNamedParameters() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsNonNullableColumns() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsOrderByUnrelated() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsOuterJoins() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsPositionedDelete() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsPositionedUpdate() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The result set type, concurrency and holdability probes read none of their int arguments, so
     * every combination throws.
     */
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsResultSetHoldability(int holdability) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsResultSetType(int type) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Savepoint support is not reported; the probe throws instead of answering.
     */
    public boolean supportsSavepoints() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsSchemasInDataManipulation() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsSchemasInProcedureCalls() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsSchemasInTableDefinitions() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsSelectForUpdate() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsStatementPooling() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Stored procedure support is not reported, and getProcedures and getProcedureColumns above
     * throw as well.
     */
    public boolean supportsStoredProcedures() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsSubqueriesInComparisons() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsSubqueriesInExists() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsSubqueriesInIns() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsSubqueriesInQuantifieds() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsTableCorrelationNames() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * The level argument is ignored, so every isolation level from read uncommitted to
     * serializable gets the same exception, as does supportsTransactions below.
     */
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsTransactions() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsUnion() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsUnionAll() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean updatesAreDetected(int type) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Both local-file probes throw, so how data is kept in files cannot be learned here.
     */
    public boolean usesLocalFilePerTable() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean usesLocalFiles() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Throws rather than return any RowIdLifetime constant, so the lifetime of row ids cannot be
     * learned here.
     */
    public RowIdLifetime getRowIdLifetime() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * This two-argument getSchemas throws like the argument-free one above, whatever catalog or
     * pattern is given.
     */
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Like the function and pseudo-column queries below, this method exists because the class
     * implements the whole DatabaseMetaData interface and would not compile as a concrete class
     * without it; each of them throws.
     */
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getClientInfoProperties() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern,
            String columnNamePattern) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern,
            String columnNamePattern) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    public boolean generatedKeyAlwaysReturned() throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Throws for any class, so unwrap cannot expose an underlying object.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Even isWrapperFor(DatabaseMetaData.class) throws instead of returning true, so callers
     * cannot use the wrapper check to test this object's type.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLException("Not supported function!");
    }
}
