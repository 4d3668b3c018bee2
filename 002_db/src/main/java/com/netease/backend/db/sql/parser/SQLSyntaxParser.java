package com.netease.backend.db.sql.parser;

import com.netease.backend.db.client.AServer;
import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.AggregateType;
import com.netease.backend.db.common.enumeration.ComparisonLikeType;
import com.netease.backend.db.common.enumeration.ComparisonType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.schema.ColumnInfo;
import com.netease.backend.db.common.sql.SQLLexParser;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.sql.Delete;
import com.netease.backend.db.sql.Insert;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.StoredProcedure;
import com.netease.backend.db.sql.Update;
import com.netease.backend.db.sql.condition.CompareLike;
import com.netease.backend.db.sql.condition.Comparison;
import com.netease.backend.db.sql.condition.ConditionAnd;
import com.netease.backend.db.sql.condition.ConditionAndOr;
import com.netease.backend.db.sql.condition.ConditionOr;
import com.netease.backend.db.sql.expression.Aggregate;
import com.netease.backend.db.sql.expression.Default;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.MultiTuples;
import com.netease.backend.db.sql.expression.Operation;
import com.netease.backend.db.sql.expression.OrderBy;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.expression.ScalarFunction;
import com.netease.backend.db.sql.expression.Sequence;
import com.netease.backend.db.sql.expression.Wildcard;
import com.netease.backend.db.sql.hint.BalanceValueHint;
import com.netease.backend.db.sql.hint.Hint;
import com.netease.backend.db.sql.hint.HintType;
import com.netease.backend.db.sql.hint.LoadBalanceHint;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueBoolean;
import com.netease.backend.db.sql.value.ValueDecimal;
import com.netease.backend.db.sql.value.ValueInt;
import com.netease.backend.db.sql.value.ValueLexString;
import com.netease.backend.db.sql.value.ValueNull;
import com.netease.backend.db.sql.value.ValueString;
import com.netease.backend.db.table.Column;
import com.netease.backend.db.table.Table;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class SQLSyntaxParser {

	/**
	 * Token type codes returned by SQLLexParser.getCurrentTokenType; readTerm and getCompareType
	 * switch on them, so they must match the lexer's numbering.
	 */
	private static final int IDENTIFIER = 2;

	private static final int PARAMETER = 3;

	private static final int VALUE = 5;

	private static final int EQUAL = 6;

	private static final int BIGGER_EQUAL = 7;

	private static final int BIGGER = 8;

	private static final int SMALLER = 9;

	private static final int SMALLER_EQUAL = 10;

	private static final int NOT_EQUAL = 11;

	private static final int MINUS = 17;

	private static final int PLUS = 18;

	private static final int OPEN = 31;


	private static final int NULL = 34;

	private static final int TRUE = 40;

	private static final int FALSE = 41;

	/**
	 * Placeholders in the order they appear; readTerm gives each one its 1-based position, which
	 * parseCommand hands to the result as the original parameters.
	 */
	private OneBasedArray<Parameter> parameters;

	/**
	 * Set by readTerm the moment a '?' placeholder is read; parseCommand copies it to the result.
	 */
	private boolean ispreparestmt;

	private SQLLexParser lexParser;

	private String originalSQL;

	/**
	 * Raised by readFunction for any function name that ScalarFunctions does not recognise for the
	 * current engine, and copied onto the Select by parseSelect.
	 */
	private boolean doUpdate = false;

    private String dbName = "";

    /**
     * Raw hint texts collected by parseHints when a comment is not a DDB hint; only the SELECT
     * branch of parse consumes them and resets the field to null, and parseCommand rejects a
     * statement that leaves it set.
     */
    private List<String> sqlHints = null;
    
	/**
	 * Holds the statement's single engine type; replaced for each parse entry point so that a type
	 * fixed by one statement never leaks into the next.
	 */
	private DbnTypeContainer dbnTypeContainer;

	/**
	 * Parses a bare arithmetic expression under the Oracle engine type with no default database;
	 * it starts at readSum, so comparisons and AND/OR are not part of the grammar here and
	 * anything after the sum is not checked.
	 */
	public Expression parseFunctionIndex(String sql) throws SQLException {
		dbName = "";
		this.dbnTypeContainer = new DbnTypeContainer("");
		dbnTypeContainer.set(DbnType.Oracle);
		
		lexParser = SQLLexParser.getLexParser(sql);
		lexParser.read();

		return readSum();
	}

	/**
	 * Resets the per-statement fields before parsing, because the lexer, parameter list and engine
	 * container are instance state shared by all the private readers.
	 */
	public ParsedSQL parseCommand(String dbName, String sql)
			throws SQLException {
		this.dbName = dbName;
		dbnTypeContainer = new DbnTypeContainer(dbName);
		originalSQL = sql;
		this.lexParser = SQLLexParser.getLexParser(originalSQL);
		parameters = new OneBasedArray<Parameter>();
		ispreparestmt = false;
		ParsedSQL parsed = parse();
		
        // Raw SQL hints survive parse only when the statement was not a SELECT, since that branch
        // is the only one that clears them.
        if(sqlHints != null){
			throw new SQLException("sql hint must be used in SELECT sql phrase");
        }
        
		parsed.setPrepare(ispreparestmt);
		parsed.setOriginalParams(parameters);
		
		return parsed;
	}

	private ParsedSQL parse() throws SQLException {
		ParsedSQL command = null;
		// Primes the lexer so that the first token is current; an empty token means there was no
		// statement text at all.
		this.lexParser.read();
		String token = lexParser.getCurrentToken();
		if (token.length() == 0) {
			throw Message.getSQLException(
			11018);
		}

		List<Hint> hintList = null;
		// Each leading '/' starts a hint comment. A DDB hint list may appear only once, while any
		// number of raw SQL hint comments may come before it or after it, since parseHints returns
		// null for those.
		while (token.charAt(0) == '/') {
			List<Hint> tempHint = parseHints();
			if (tempHint != null) {
				if (hintList != null) {
					throw new SQLException(
							"read hint failed, DDB hint has already defined");
				}
				hintList = tempHint;
			}
			token = lexParser.getCurrentToken();
		}

		// Every branch follows the same pattern: with a BalanceValue hint, it builds an empty
		// command of the right kind holding the text from the last parse index onwards, attaches
		// all hints and returns without checking that the input was fully consumed.
		if (lexParser.getCurrentToken().equalsIgnoreCase("DELETE")) {
			if (hintList != null) {
				for (Hint hint : hintList) {
					if (hint.getHintType() == HintType.BalanceValue) {
						Delete delete = Delete.generateInstance(dbnTypeContainer.get());
						int sqlBeginIndex = lexParser.getLastParseIndex();
						delete.setSQL(originalSQL.substring(sqlBeginIndex));
						command = delete;
					}
				}
			}

			if (command != null) {
				for (Hint hint : hintList) {
					command.addHint(hint);
				}
				return command;
			}
			// No BalanceValue hint was found, so the keyword is consumed and the statement is
			// fully parsed; any other hints are attached below.
			this.lexParser.read("DELETE");
			command = parseDelete();

		} else if (lexParser.getCurrentToken().equalsIgnoreCase("INSERT")) {
			if (hintList != null) {
				for (Hint hint : hintList) {
					if (hint.getHintType() == HintType.BalanceValue) {
						Insert insert = Insert.generateInstance(dbnTypeContainer.get());
						int sqlBeginIndex = lexParser.getLastParseIndex();
						insert.setSQL(originalSQL.substring(sqlBeginIndex));
						insert.setTypeString("INSERT");
						command = insert;
					}
				}
			}
			if (command != null) {
				for (Hint hint : hintList) {
					command.addHint(hint);
				}
				return command;
			}

			this.lexParser.read("INSERT");
			Insert insert = parseInsert();
			insert.setTypeString("INSERT");
			command = insert;

		} else if (lexParser.getCurrentToken().equalsIgnoreCase("REPLACE")) {
			if (hintList != null) {
				for (Hint hint : hintList) {
					if (hint.getHintType() == HintType.BalanceValue) {
						Insert insert = Insert.generateInstance(dbnTypeContainer.get());
						int sqlBeginIndex = lexParser.getLastParseIndex();
						insert.setSQL(originalSQL.substring(sqlBeginIndex));
						insert.setTypeString("REPLACE");
						command = insert;
					}
				}
			}

			if (command != null) {
				for (Hint hint : hintList) {
					command.addHint(hint);
				}
				return command;
			}

			this.lexParser.read("REPLACE");
			Insert insert = parseInsert();
			insert.setTypeString("REPLACE");
			command = insert;
		} else if (lexParser.getCurrentToken().equalsIgnoreCase("MERGE")) {
			if (hintList != null) {
				for (Hint hint : hintList) {
					if (hint.getHintType() == HintType.BalanceValue) {
						if(dbnTypeContainer.get() != DbnType.Oracle){
							throw new SQLException("MERGE sql phrase must only be used in oracle dbn");
						}
						Insert insert = Insert.generateInstance(dbnTypeContainer.get());
						int sqlBeginIndex = lexParser.getLastParseIndex();
						insert.setSQL(originalSQL.substring(sqlBeginIndex));
						insert.setTypeString("MERGE");
						command = insert;
					}
				}
			}

			if (command != null) {
				for (Hint hint : hintList) {
					command.addHint(hint);
				}
				return command;
			}

			throw new SQLException("MERGE sql phrase must only be used in DIRECT FORWARD mode");
		} else if (lexParser.getCurrentToken().equalsIgnoreCase("SELECT")) {
			if (hintList != null) {
				for (Hint hint : hintList) {
					if (hint.getHintType() == HintType.BalanceValue) {	
						Select select = Select.generateInstance(dbnTypeContainer.get());
						int sqlBeginIndex = lexParser.getLastParseIndex();
						select.setSQL(originalSQL.substring(sqlBeginIndex));
						command = select;						
					}
				}	
			}
			
			if (command != null) {
				for (Hint hint : hintList) {
					command.addHint(hint);
				}
				// The command built on the forwarded path is a Select, so the cast is sound; the
				// field is then cleared so that parseCommand does not reject the statement.
				if(sqlHints != null){
					((Select) command).setSqlHints(sqlHints);
					sqlHints = null;
				}
				return command;
			}
			this.lexParser.read("SELECT");
			command = parseSelect();
			if(sqlHints != null){
				((Select) command).setSqlHints(sqlHints);
				sqlHints = null;
			}
			
		} else if (lexParser.getCurrentToken().equalsIgnoreCase("UPDATE")) {

			if (hintList != null) {
				for (Hint hint : hintList) {
					if (hint.getHintType() == HintType.BalanceValue) {
						Update update = Update.generateInstance(dbnTypeContainer.get());
						int sqlBeginIndex = lexParser.getLastParseIndex();
						update.setSQL(originalSQL.substring(sqlBeginIndex));
						command = update;
					}
				}
			}

			if (command != null) {
				for (Hint hint : hintList) {
					command.addHint(hint);
				}
				return command;
			}

			this.lexParser.read("UPDATE");
			command = parseUpdate();

		} else if (lexParser.getCurrentToken().equalsIgnoreCase("CALL")) {
			if (hintList != null) {
				for (Hint hint : hintList) {
					if (hint.getHintType() == HintType.BalanceValue) {
						StoredProcedure storedProcedure  = new StoredProcedure(dbName);
						int sqlBeginIndex = lexParser.getLastParseIndex();
						storedProcedure.setSQL(originalSQL.substring(sqlBeginIndex));
						command = storedProcedure;
					}
				}
			}

			if (command != null) {
				for (Hint hint : hintList) {
					command.addHint(hint);
				}
				return command;
			}

			this.lexParser.read("CALL");
			command = parseStoredProcedure();

		} else {
			throw Message.getSQLException( 11003);
		}

		// Hints that did not trigger forwarding, such as load balancing, are still attached to the
		// fully parsed command.
		if (hintList != null) {
			for (Hint hint : hintList) {
				command.addHint(hint);
			}
		}

		// Passes the full original text, leading hint comments included, after the sub-parser has
		// already set its own trimmed text.
		command.setSQL(originalSQL);

		// Trailing tokens that no sub-parser consumed make the statement invalid; the error
		// reports the position and the token.
		if (!lexParser.parseOver()) {
			throw Message.getSQLException(11004, this.lexParser
					.getLastParseIndex(), this.lexParser.getCurrentToken());
		}
		return command;
	}

	/**
	 * Reads one hint comment. Known hints may be chained with '&', as in FORWARDBY(...) &
	 * LOADBALANCE(...); if the first item is not a known hint, the whole comment is captured as
	 * raw SQL hint text and null is returned.
	 */
	private List<Hint> parseHints() throws SQLException {
		List<Hint> hintList = new ArrayList<Hint>();

		this.lexParser.read("/");
		this.lexParser.read("*");

		do {
			Hint hint = readHint();
			if (hint == null) {
				String sqlhint = readSQLHint();
				if(sqlhint != null && sqlhint.length() > 0){
					if(sqlHints == null){
						sqlHints = new ArrayList<String>();
					}
					sqlHints.add(sqlhint);
				}
				return null;
			} else {
				hintList.add(hint);
			}
		} while (this.lexParser.readIf("&"));

		this.lexParser.read("*");
		this.lexParser.read("/");

		return hintList;
	}
	
	private String readSQLHint() throws SQLException{
		int hintBeginIndex = lexParser.getLastParseIndex();
		int hintEndIndex = originalSQL.indexOf("*/", hintBeginIndex); 
		
		if(hintEndIndex == -1){
			throw new SQLException("read sql hint failed, can not find end syntax");
		}
		
		boolean getEndSlash = false;
		// A '*' that is not followed by '/' (for example "a*b") does not end the loop; scanning
		// goes on to the next '*'.
		while(!getEndSlash){
			while(!lexParser.getCurrentToken().equals("*")){
				lexParser.read();
			}
			lexParser.read();
			if(lexParser.getCurrentToken().equals("/")){
				getEndSlash = true;
				lexParser.read();
			}
		}
		
		return originalSQL.substring(hintBeginIndex, hintEndIndex);
	}

	/**
	 * Recognises FORWARDBY or STOREDPROCEDURE(TABLENAME=t1,t2[;BFVALUE=v1,v2]) and
	 * LOADBALANCE(TYPE=x[,DELAY=n]); for any other leading token it consumes nothing and returns
	 * null.
	 */
	private Hint readHint() throws SQLException {
		Hint hint = null;

		if (this.lexParser.readIf("FORWARDBY")
				|| this.lexParser.readIf("STOREDPROCEDURE")) {
			List<Table> tableList = new ArrayList<Table>();
			List<Object> bfValues = null;

			this.lexParser.read("(");
			this.lexParser.read("TABLENAME");
			this.lexParser.read("=");

			do {
				tableList.add(this.readTable());
			} while (this.lexParser.readIf(","));

			if (lexParser.readIf(";")) {
				this.lexParser.read("BFVALUE");
				this.lexParser.read("=");

				bfValues = new ArrayList<Object>();
				do {
					bfValues.add(readTerm());
				} while (lexParser.readIf(","));
			}

			this.lexParser.read(")");

			// The hinted tables must all share one engine type, and that type is fixed here,
			// before the statement body creates any nodes.
			dbnTypeContainer.set(DBEngineExtractor.getOneEngineType(tableList));
			hint = new BalanceValueHint(tableList, bfValues);

		} else if (this.lexParser.readIf("LOADBALANCE")) {
			String lbType = null;
			// Integer.MAX_VALUE is kept as the delay when the DELAY part is left out.
			int delay = Integer.MAX_VALUE;

			this.lexParser.read("(");

			this.lexParser.read("TYPE");
			this.lexParser.read("=");
			lbType = this.lexParser.readIdentifier();

			if (this.lexParser.readIf(",")) {
				this.lexParser.read("DELAY");
				this.lexParser.read("=");
				// DELAY must be a literal value token, so a placeholder or expression there is
				// rejected before readTerm is called.
				if (this.lexParser.getCurrentTokenType() != VALUE) {
					throw Message.getSQLException(11006, this.lexParser
							.getCurrentToken(), this.originalSQL);
				}
				delay = readTerm().getValue().getInt();
			}
			this.lexParser.read(")");

			hint = new LoadBalanceHint(lbType, delay);
		} else {
			return null;
		}
		return hint;
	}


	/**
	 * Parses CALL [ddb.]routine(args). Each argument goes through readCondition, so single
	 * comparisons are allowed but a top-level AND or OR is not; "()" gives an empty argument list.
	 */
	private StoredProcedure parseStoredProcedure() throws SQLException {
		StoredProcedure sp  = new StoredProcedure(this.dbName);
		String routineName = null;
		String identifier = lexParser.readIdentifier();
		if(lexParser.readIf(".")){
			routineName = lexParser.readIdentifier();
			sp.setDdbName(identifier);
		}else{
			routineName = identifier;
		}
		
		List<Expression> params = new ArrayList<Expression>();
		lexParser.read("(");
		if(!lexParser.readIf(")")){
			do{
				params.add(readCondition());
			}while(lexParser.readIf(","));
			lexParser.read(")");
		}
		
		sp.setRoutineName(routineName);
		sp.setParams(params);
		return sp;
		
	}

	/**
	 * Parses [IGNORE] INTO table [(columns)] VALUES (row)[, (row)...] [ON DUPLICATE KEY UPDATE
	 * col=expr,...]; the "INSERT" or "REPLACE" keyword has already been consumed by parse.
	 */
	private Insert parseInsert() throws SQLException {
		boolean hasIgnore = false;;
		if (this.lexParser.readIf("IGNORE")) {
			hasIgnore = true;
		}

		this.lexParser.read("INTO");

		Table table = readTable();
		// The table's engine type must be fixed before the Insert and its value expressions are
		// created, because each node takes dbnTypeContainer.get() when it is built.
		dbnTypeContainer.set(DBEngineExtractor.getEngineType(table));
		Insert command = Insert.generateInstance(dbnTypeContainer.get());
		command.setHasIgnore(hasIgnore);
		command.setTable(table);
		
		// The cluster is looked up through the table's own DDB name, which may differ from the
		// session database when the table is written as db.table.
		Cluster cluster = AServer.getInstance().getContext().getDBIContext(table.getDDBName()).getCluster();
		if(cluster == null){
			throw Message.getSQLException(11026, table.getDDBName());
		}
		command.setCluster(cluster);

		if (this.lexParser.readIf("(")) {
			List<Column> columns = this.parseColumnList(table);
			command.setColumns(columns);
		} else {
			// Without an explicit column list, the Insert maps the columns itself instead of
			// taking a parsed list.
			command.mapColumns();
		}
		this.lexParser.read("VALUES");

		do {
			List<Expression> values = new ArrayList<Expression>();
			this.lexParser.read("(");
			
			do {
				// DEFAULT and SEQ are keywords only at the start of a value slot; anything else is
				// parsed as a full expression.
				if (this.lexParser.readIf("DEFAULT")) {
					values.add(new Default(dbnTypeContainer.get()));
				}else if(this.lexParser.readIf("SEQ")){
					values.add(new Sequence(table.getName(), dbnTypeContainer.get()));
				} else {
					values.add(this.readExpression());
				}
			} while (this.lexParser.readIf(","));
			this.lexParser.read(")");
			command.addRow(values);
		} while (this.lexParser.readIf(","));

		if (this.lexParser.readIf("ON")) {
			this.lexParser.read("DUPLICATE");
			this.lexParser.read("KEY");
			this.lexParser.read("UPDATE");
			command.setDuplicateUpdate(true);
			do {
				ColumnInfo info = null;
				Column column = null;
				// Column references may have one, two or three parts; the last part names the
				// Column and all the parts go to table.getColumn for lookup.
				String cName1 = this.lexParser.readIdentifier();
				if (this.lexParser.readIf(".")) {
					String cName2 = this.lexParser.readIdentifier();
					if (this.lexParser.readIf(".")) {
						String cName3 = this.lexParser.readIdentifier();
						info = table.getColumn(cName1, cName2, cName3);
						column = new Column(cName3, info);
					} else {
						info = table.getColumn(cName1, cName2);
						column = new Column(cName2, info);
					}
				} else {
					info = table.getColumn(cName1);
					column = new Column(cName1, info);
				}
				this.lexParser.read("=");
				Expression expression = this.readExpression();
				command.addColumn2NewValue(column, expression);
			} while (this.lexParser.readIf(","));
		}
		return command;
	}

	/**
	 * Reads the comma-separated column list after "(" has already been consumed, and also consumes
	 * the closing ")".
	 */
	private List<Column> parseColumnList(Table table) throws SQLException {
		List<Column> columns = new ArrayList<Column>();
		do {
			ColumnInfo info = null;
			String cName1 = this.lexParser.readIdentifier();
			Column column = null;
			if (this.lexParser.readIf(".")) {
				String cName2 = this.lexParser.readIdentifier();
				if (this.lexParser.readIf(".")) {
					String cName3 = this.lexParser.readIdentifier();
					info = table.getColumn(cName1, cName2, cName3);
					column = new Column(cName3, info);
				} else {
					info = table.getColumn(cName1, cName2);
					column = new Column(cName2, info);
				}
			} else {
				info = table.getColumn(cName1);
				column = new Column(cName1, info);
			}
			columns.add(column);
		} while (this.lexParser.readIf(","));
		this.lexParser.read(")");
		
		return columns;
	}
	
	/**
	 * Parses table SET col=expr[, ...] [WHERE cond] [LIMIT n [OFFSET m]]; start marks the text
	 * just after the "UPDATE" keyword so that setSQL can rebuild the statement.
	 */
	private Update parseUpdate() throws SQLException {
		int start = this.lexParser.getLastParseIndex();
		Table table = readTable();
		dbnTypeContainer.set(DBEngineExtractor.getEngineType(table));
		Update command = Update.generateInstance(dbnTypeContainer.get());
		command.setTable(table);
		
		this.lexParser.read("SET");
		do {
			ColumnInfo info = null;
			Column column = null;
			String cName1 = this.lexParser.readIdentifier();
			if (this.lexParser.readIf(".")) {
				String cName2 = this.lexParser.readIdentifier();
				if (this.lexParser.readIf(".")) {
					String cName3 = this.lexParser.readIdentifier();
					info = table.getColumn(cName1, cName2, cName3);
					column = new Column(cName3, info);
				} else {
					info = table.getColumn(cName1, cName2);
					column = new Column(cName2, info);
				}
			} else {
				info = table.getColumn(cName1);
				column = new Column(cName1, info);
			}
			this.lexParser.read("=");
			Expression expression = this.readExpression();
			// "SET a=1 AND b=2" parses as a single value expression containing AND, so a
			// condition-typed value is rejected to force ',' between assignments.
			if (expression.getExpressionType() == ExpressionType.CONDITION) {
				throw new SQLException(
						"Update conditions are linked with ',', not 'and' or 'or'.");
			}
			command.addColumn2NewValue(column, expression);
		} while (this.lexParser.readIf(","));
		
		// Any token after the SET list other than WHERE is an error, so LIMIT is only accepted
		// after a WHERE clause.
		command.setCondition(readUpdateWhereCondition());

		if (this.lexParser.readIf("LIMIT")) {
			// optimize() is applied to LIMIT and OFFSET so that constant arithmetic such as 5+5
			// becomes a single value.
			Expression limit = readExpression().optimize();
			command.setLimit(limit);
			if (this.lexParser.readIf("OFFSET")) {
				Expression offset = readExpression().optimize();
				command.setOffset(offset);
			}
		}

		this.setSQL(command, "UPDATE", start);
		// The condition limit comes from the configuration of the session database, not from the
		// table's DDB.
		command.setMaxConditions(AServer.getInstance().getContext().
				getDBIContext(dbName).getConfig().getMaxConditions());
		return command;
	}

	/**
	 * Parses FROM table [WHERE cond] [LIMIT n [OFFSET m]]. As with UPDATE, a non-empty token after
	 * the table must be WHERE, so "DELETE FROM t LIMIT 1" is rejected.
	 */
	private ParsedSQL parseDelete() throws SQLException {
		int start = lexParser.getLastParseIndex();
		
		this.lexParser.read("FROM");

		Table table = readTable();
		dbnTypeContainer.set(DBEngineExtractor.getEngineType(table));
		Delete command = Delete.generateInstance(dbnTypeContainer.get());
		command.setTable(table);
		command.setCondition(readUpdateWhereCondition());

		if (this.lexParser.readIf("LIMIT")) {
			Expression limit = readExpression().optimize();
			command.setLimit(limit);
			if (this.lexParser.readIf("OFFSET")) {
				Expression offset = readExpression().optimize();
				command.setOffset(offset);
			}
		}

		this.setSQL(command, "DELETE", start);
		command.setMaxConditions(AServer.getInstance().getContext().
				getDBIContext(dbName).getConfig().getMaxConditions());
		return command;
	}

	/**
	 * Returns null when the input is exhausted; otherwise the next token must be WHERE and the
	 * rest is read as one expression.
	 */
	private Expression readUpdateWhereCondition() throws SQLException {
		Expression condition = null;
		if (this.lexParser.getCurrentToken() != null
				&& this.lexParser.getCurrentToken().trim().length() > 0) {
			if (!this.lexParser.readIf("WHERE")) {
				throw Message.getSQLException(11004, this.lexParser
						.getCurrentToken(), this.originalSQL);
			}
			condition = this.readExpression();
		}
		return condition;
	}

	/**
	 * Like readUpdateWhereCondition, but a missing WHERE is also accepted when the next token
	 * opens a later SELECT clause (GROUP, ORDER, LIMIT, OFFSET, HAVING, FOR, LOCK) or is ';', in
	 * which case null is returned.
	 */
	private Expression readSelectWhereCondition() throws SQLException {
		Expression condition = null;
		if (this.lexParser.getCurrentToken() != null
				&& this.lexParser.getCurrentToken().trim().length() > 0) {
			if (!this.lexParser.readIf("WHERE")) {
				if (!this.lexParser.getCurrentToken().equalsIgnoreCase("GROUP")
						&& !this.lexParser.getCurrentToken().equalsIgnoreCase(
								"ORDER")
						&& !this.lexParser.getCurrentToken().equalsIgnoreCase(
								"LIMIT")
						&& !this.lexParser.getCurrentToken().equalsIgnoreCase(
								"OFFSET")
						&& !this.lexParser.getCurrentToken().equalsIgnoreCase(
								"HAVING")
						&& !this.lexParser.getCurrentToken().equalsIgnoreCase(
								"FOR")
						&& !this.lexParser.getCurrentToken().equalsIgnoreCase(
								"LOCK")					
						&& !this.lexParser.getCurrentToken().equalsIgnoreCase(
								";")
						) {
					throw Message.getSQLException(11004, this.lexParser
							.getCurrentToken(), this.originalSQL);
				}else{
					return null;
				}
			}

			condition = this.readExpression();
		}
		return condition;
	}

	/**
	 * Wraps parseSelectSimple with the trailing ORDER BY, LIMIT, FOR UPDATE and LOCK IN SHARE MODE
	 * clauses, which must come in that order.
	 */
	private Select parseSelect() throws SQLException {
		int start = this.lexParser.getLastParseIndex();
	
		Select command = parseSelectSimple();

		if (this.lexParser.readIf("ORDER")) {
			this.lexParser.read("BY");
			List<OrderBy> orderList = new ArrayList<OrderBy>();
			do {
				OrderBy order = new OrderBy(dbnTypeContainer.get());
				Expression expr = readExpression();
				// Only an ORDER BY item that is itself an aggregate sets the flag; an aggregate
				// nested inside an arithmetic expression has a different top-level type.
				if(expr.getExpressionType() == ExpressionType.AGGREGATE){
					command.setOrderbyAgg(true);
				}
				order.setExpression(expr);
				
				if (this.lexParser.readIf("DESC")) {
					order.setDescending(true);
				} else {
					// ASC is optional and ignored because ascending is the default.
					this.lexParser.readIf("ASC");
				}
				orderList.add(order);
			} while (this.lexParser.readIf(","));
			
			command.setOrder(orderList);
		}
		
		if (this.lexParser.readIf("LIMIT")) {
			Expression exp = readExpression().optimize();
			// "LIMIT 10, 20" means offset 10 and limit 20, so the first expression becomes the
			// offset and the new-style flag is set; "LIMIT 20 OFFSET 10" gives the same values.
			if (this.lexParser.readIf(",")) {	
				Expression limit = readExpression().optimize();
				command.setLimit(limit);
				command.setOffset(exp);
				command.setNewLimitOffset(true);
			} else if (this.lexParser.readIf("OFFSET")) {
				Expression offset = readExpression().optimize();
				command.setOffset(offset);
				command.setLimit(exp);
			} else {
				command.setLimit(exp);
			}
		}
		
		if (this.lexParser.readIf("FOR")) {
			this.lexParser.read("UPDATE");
			command.setForUpdate(true);
		}
		
		if (this.lexParser.readIf("LOCK")){
			this.lexParser.read("IN");
			this.lexParser.read("SHARE");
			this.lexParser.read("MODE");
			command.setHasLockInShareMode(true);
		}
		
		command.setDoUpdate(this.doUpdate);
		
		// A null keyword means no prefix is added; the text runs from before the select list to
		// the end of the last clause read.
		this.setSQL(command, null, start);
		
		command.setMaxConditions(AServer.getInstance().getContext().
				getDBIContext(dbName).getConfig().getMaxConditions());

		return command;
		
	}
	
	/**
	 * Scans a cloned lexer ahead to the FROM clause and fixes the engine type from every table
	 * listed there; if the statement ends without FROM, the type is left unset and get() falls
	 * back to the cluster default.
	 */
	private void parseSelectEngineType(SQLLexParser lexParser) throws SQLException{
		while (true) {
			if (lexParser.getCurrentToken().equalsIgnoreCase("FROM")) {
				break;
			}
			
			// Tokens before FROM, including any in the select list, are skipped without being
			// parsed.
			lexParser.read();
			
			// token type 4: end of the statement
			if(lexParser.getCurrentTokenType() == 4){
				return;
			}
		}

		lexParser.read();
		do {
			Table table = readTable(lexParser);
			dbnTypeContainer.set(DBEngineExtractor.getEngineType(table));
		} while (lexParser.readIf(","));
	}
	
	private Select parseSelectSimple() throws SQLException {
		
		// The clone lets the engine type be found before any expression is built, while the real
		// lexer stays at the start of the select list.
		SQLLexParser clonedParser = (SQLLexParser)lexParser.clone();
		parseSelectEngineType(clonedParser);
		
		Select command = Select.generateInstance(dbnTypeContainer.get());

		int start = this.lexParser.getLastParseIndex();

		// A hint comment placed right after SELECT is kept as the select hint rather than being
		// parsed.
		if(this.lexParser.getCurrentToken().equalsIgnoreCase("/")){
			this.lexParser.read("/");
			this.lexParser.read("*");
			String selectHint = this.readSQLHint();
			command.setSelectHint(selectHint);
		}

		List<Expression> queryColumns = new ArrayList<Expression>();

		boolean isDistinct = false;
		boolean isSqlCache = false;
		boolean isSqlNoCache = false;
		
		boolean presyntax = false;
		// DISTINCT, SQL_CACHE and SQL_NO_CACHE may appear in any order and may repeat; the loop
		// runs until a pass consumes none of them.
		do{
			
			presyntax = false;
			
			if (this.lexParser.readIf("DISTINCT")) {
				isDistinct = true;
				presyntax = true;
			}

			if (this.lexParser.readIf("SQL_CACHE")) {
				isSqlCache = true;
				presyntax = true;
			}

			if (this.lexParser.readIf("SQL_NO_CACHE")) {
				isSqlNoCache = true;
				presyntax = true;
			}
		}while (presyntax);

		do {
			if (this.lexParser.readIf("*")) {
				Wildcard wc = new Wildcard(null, dbnTypeContainer.get());
				queryColumns.add(wc);
			} else {
				Expression expr = this.readExpression();
				// Column aliases with AS are rejected, since only expressions are kept in the
				// column list.
				if(this.lexParser.readIf("AS")){
					throw Message.getSQLException( 11025);
				}
				queryColumns.add(expr);
			}
		} while (this.lexParser.readIf(","));

		command.setColumns(queryColumns);
		command.setDistinct(isDistinct);
		command.setSqlCache(isSqlCache);
		command.setSqlNoCache(isSqlNoCache);

		// A SELECT without FROM is allowed only if no item refers to a column: "SELECT 1+1"
		// passes, while "SELECT a" raises a missing-FROM error.
		if (!this.lexParser.readIf("FROM")) {
			if (!containsTableColumn(queryColumns)) {
				this.setSQL(command, "SELECT", start);
				command.setHasFromClause(false);
				return command;
			}

			throw Message.getSQLException(11009, this.lexParser
					.getCurrentToken(), "FROM", this.originalSQL);
		}

		// Tables read here go through the real lexer; the clone has already set their engine
		// types, so set() sees matching values.
		do {
			Table table = readTable();
			command.addTable(table);
		} while (this.lexParser.readIf(","));

		command.setCondition(readSelectWhereCondition());

		if (this.lexParser.readIf("GROUP")) {
			this.lexParser.read("BY");

			List<Expression> list = new ArrayList<Expression>();
			do {
				Expression expr = this.readExpression();
				list.add(expr);
			} while (this.lexParser.readIf(","));

			command.setGroupBy(list);
			command.setOriginalGroupBy(true);
		}

		if (this.lexParser.readIf("HAVING")) {
			Expression condition = this.readExpression();
			// HAVING takes a single comparison; a top-level AND or OR combination is rejected.
			if(condition instanceof ConditionAndOr){
				throw Message.getSQLException(11001, 
						condition.getSQL(), 
						"only comparision in having expression", 
						this.originalSQL);
			}
			command.setHaving(condition);
		}

		this.setSQL(command, "SELECT", start);

		return command;
	}
	
	/**
	 * Returns true as soon as any select item contains a column reference, checked through each
	 * expression's own containsExpressionColumn.
	 */
	private boolean containsTableColumn(List<Expression> queryColumns)
			throws SQLException {
		for (int i = 0; i < queryColumns.size(); i++) {
			if (queryColumns.get(i).containsExpressionColumn())
				return true;
		}

		return false;
	}

	
	private Table readTable()throws SQLException{
		return readTable(lexParser);
	}

	/**
	 * Reads [db.]table [AS alias] [FORCE INDEX(...)] from the given lexer, so the same code serves
	 * both the look-ahead clone and the main lexer. A one-part name is placed in the session
	 * database.
	 */
	private Table readTable(SQLLexParser lexParser) throws SQLException {
		Table table = null;
		String firstName = lexParser.readIdentifier();
		if (lexParser.readIf(".")) {
			String tableName = lexParser.readIdentifier();
			table = new Table(firstName, tableName);
		} else {
			table = new Table(dbName, firstName);
		}
		String alias = null;
		if (lexParser.readIf("AS")) {
			alias = readAliasIdentifier(lexParser);
			table.setAlias(alias);
		}
		
		if (lexParser.readIf("FORCE")) {
			lexParser.read("INDEX");
			lexParser.read("(");
			// The forced index list is kept as comma-joined SQL text, e.g. FORCE INDEX(PRIMARY,
			// idx_b) gives "PRIMARY,idx_b"; PRIMARY is recognised only as the first entry.
			StringBuilder index = new StringBuilder();
			if(lexParser.readIf("PRIMARY")){
				index.append("PRIMARY");
			}else{
				index.append(readTerm(lexParser).getSQL());
			}
			while(lexParser.readIf(",")){
				index.append(",");
				index.append(readTerm(lexParser).getSQL());
			}
			lexParser.read(")");
			table.setIndex(index.toString());		
		}
		return table;
	}


	/**
	 * Rebuilds statement text from the original SQL between startIndex and the lexer's last parse
	 * index, trimmed, with the keyword that was consumed before startIndex put back in front.
	 */
	private void setSQL(ParsedSQL command, String start, int startIndex) {
		String sql = originalSQL.substring(startIndex, lexParser
				.getLastParseIndex()).trim();
		if (start != null) {
			sql = (start + " " + sql);
		}
		command.setSQL(sql);
	}

	/**
	 * The lowest-precedence level. A chain a OR b OR c becomes one flat ConditionOr, and nested
	 * ORs such as a OR (b OR c) are merged into it, giving three sub-conditions rather than a
	 * tree.
	 */
	private Expression readExpression() throws SQLException {
		Expression result = this.readAnd();
		if (this.lexParser.getCurrentToken().equalsIgnoreCase("OR")) {
			ConditionAndOr cond = new ConditionOr(dbnTypeContainer.get());
			if (result instanceof ConditionOr) {
				cond.addSubConditions(((ConditionOr) result).getSubConditions());
			} else {
				cond.addSubCondition(result);
			}
			while (this.lexParser.readIf("OR")) {
				Expression exp = readAnd();
				if (exp instanceof ConditionOr) {
					cond.addSubConditions(((ConditionOr) exp)
							.getSubConditions());
				} else {
					cond.addSubCondition(exp);
				}
			}
			result = cond;
		}
		return result;
	}

	/**
	 * The same flattening as readExpression, but for AND. Because readExpression calls this first,
	 * AND binds tighter than OR: "a OR b AND c" gives OR(a, AND(b, c)).
	 */
	private Expression readAnd() throws SQLException {
		Expression result = this.readCondition();
		if (this.lexParser.getCurrentToken().equalsIgnoreCase("AND")) {
			ConditionAndOr cond = new ConditionAnd(dbnTypeContainer.get());
			if (result instanceof ConditionAnd) {
				cond.addSubConditions(((ConditionAnd) result)
						.getSubConditions());
			} else {
				cond.addSubCondition(result);
			}
			while (this.lexParser.readIf("AND")) {
				Expression exp = readCondition();
				if (exp instanceof ConditionAnd) {
					cond.addSubConditions(((ConditionAnd) exp)
							.getSubConditions());
				} else {
					cond.addSubCondition(exp);
				}
			}
			result = cond;
		}
		return result;
	}

	/**
	 * Reads one predicate around a readConcat operand: IN, LIKE, RLIKE/REGEXP, IS [NOT] NULL,
	 * BETWEEN, their NOT forms, or a binary comparison. With no operator it returns the operand as
	 * it is, so plain expressions also pass through here.
	 */
	private Expression readCondition() throws SQLException {
		// A leading NOT or EXISTS is outside the supported grammar; NOT is accepted only after the
		// left operand.
		if (this.lexParser.readIf("NOT")) {
			throw Message.getSQLException(11002, "NOT", this.originalSQL);
		}
		if (this.lexParser.readIf("EXISTS")) {
			throw Message.getSQLException(11002, "EXISTS", this.originalSQL);
		}
		Expression left = readConcat();
		Expression cond;
		// "a IN (1,2)" becomes OR(a=1, a=2) and "a IN (1)" is reduced to the single comparison
		// a=1. A tuple such as "(a,b) IN ((1,2),(3,4))" becomes OR(AND(a=1,b=2), AND(a=3,b=4)),
		// and each value tuple must have the same size as the column tuple.
		if (this.lexParser.readIf("IN")) {
			this.lexParser.read("(");
			ConditionOr or = new ConditionOr(dbnTypeContainer.get());
			do {
				Expression exp = readTerm();
				if (left.getExpressionType() == ExpressionType.MULTITUPLES) {
					if (exp.getExpressionType() != ExpressionType.MULTITUPLES) {
						throw Message.getSQLException(11019);
					}
					ConditionAnd and = new ConditionAnd(dbnTypeContainer.get());
					MultiTuples columnTuples = (MultiTuples) left;
					MultiTuples valueTuples = (MultiTuples) exp;
					if (columnTuples.size() != valueTuples.size()) {
						throw Message.getSQLException(11019);
					}
					for (int i = 0; i < columnTuples.size(); i++) {
						and.addSubCondition(new Comparison(
								ComparisonType.EQUAL, columnTuples.getTuples()
										.get(i), valueTuples.getTuples().get(i),
										dbnTypeContainer.get()));
					}
					or.addSubCondition(and);
				} else {
					or.addSubCondition(new Comparison(ComparisonType.EQUAL,
							left, exp, dbnTypeContainer.get()));
				}
			} while (this.lexParser.readIf(","));
			this.lexParser.read(")");
			if (or.getSubConditions().size() == 0) {
				throw Message.getSQLException(11019);
			} else if (or.getSubConditions().size() == 1) {
				cond = or.getSubConditions().iterator().next();
			} else {
				cond = or;
			}
		} else if (this.lexParser.readIf("LIKE")) {
			boolean isBinary = lexParser.readIf("BINARY");
			Expression right = readConcat();
			// Backslash is the default LIKE escape; an ESCAPE clause must be a constant string of
			// exactly one character.
			char esc = '\\';
			if (this.lexParser.readIf("ESCAPE")) {
				String escape = readString();
				if (escape.length() != 1) {
					throw Message.getSQLException(11007);
				}
				esc = escape.charAt(0);
			}
			cond = CompareLike
					.generateInstance(ComparisonLikeType.LIKE, left, right,
							esc, false, isBinary, dbnTypeContainer.get());
		} else if (this.lexParser.readIf("RLIKE")
				|| this.lexParser.readIf("REGEXP")) {
			boolean isBinary = lexParser.readIf("BINARY");
			Expression right = readConcat();
			char esc = '\\';
			cond = CompareLike.generateInstance(ComparisonLikeType.RLIKE, left,
					right, esc, false, isBinary, dbnTypeContainer.get());
		} else if (this.lexParser.readIf("IS")) {
			ComparisonType type;
			if (this.lexParser.readIf("NOT")) {
				type = ComparisonType.IS_NOT_NULL;
			} else {
				type = ComparisonType.IS_NULL;
			}
			this.lexParser.read("NULL");
			cond = new Comparison(type, left, null, dbnTypeContainer.get());
		} else if (this.lexParser.readIf("BETWEEN")) {
			Expression low = readConcat();
			this.lexParser.read("AND");
			Expression high = readConcat();
			Expression condLow = new Comparison(ComparisonType.SMALLER_EQUAL,
					low, left, dbnTypeContainer.get());
			Expression condHigh = new Comparison(ComparisonType.GREATER_EQUAL,
					high, left, dbnTypeContainer.get());
			ConditionAndOr andor = new ConditionAnd(dbnTypeContainer.get());
			andor.addSubCondition(condLow);
			andor.addSubCondition(condHigh);
			cond = andor;
		} else if (this.lexParser.readIf("NOT")) {
			// "x NOT IN (1,2)" becomes AND(x<>1, x<>2), and a single value is reduced to one
			// comparison; only single values are handled here, not tuples.
			if (this.lexParser.readIf("IN")) {
				this.lexParser.read("(");
				ConditionAnd and = new ConditionAnd(dbnTypeContainer.get());
				do {
					Expression exp = readTerm();
					and
							.addSubCondition(new Comparison(
									ComparisonType.NOT_EQUAL, left, exp,
									dbnTypeContainer.get()));
				} while (this.lexParser.readIf(","));
				this.lexParser.read(")");
				if (and.getSubConditions().size() == 0) {
					throw Message.getSQLException(11019);
				} else if (and.getSubConditions().size() == 1) {
					cond = and.getSubConditions().iterator().next();
				} else {
					cond = and;
				}
			} else if (this.lexParser.readIf("LIKE")) {
				boolean isBinary = lexParser.readIf("BINARY");
				Expression right = readConcat();
				char esc = '\\';
				if (this.lexParser.readIf("ESCAPE")) {
					String escape = readString();
					if (escape.length() != 1) {
						throw Message.getSQLException(11007);
					}
					esc = escape.charAt(0);
				}
				cond = CompareLike.generateInstance(ComparisonLikeType.LIKE,
						left, right, esc, true, isBinary, dbnTypeContainer.get());
			} else if (this.lexParser.readIf("RLIKE")
					|| this.lexParser.readIf("REGEXP")) {
				boolean isBinary = lexParser.readIf("BINARY");
				Expression right = readConcat();
				char esc = '\\';
				cond = CompareLike.generateInstance(ComparisonLikeType.RLIKE,
						left, right, esc, true, isBinary, dbnTypeContainer.get());
			} else if (this.lexParser.readIf("BETWEEN")) {
				Expression low = readConcat();
				this.lexParser.read("AND");
				Expression high = readConcat();
				Expression condLow = new Comparison(ComparisonType.SMALLER,
						left, low, dbnTypeContainer.get());
				Expression condHigh = new Comparison(ComparisonType.GREATER,
						left, high, dbnTypeContainer.get());
				ConditionOr or = new ConditionOr(dbnTypeContainer.get());
				or.addSubCondition(condLow);
				or.addSubCondition(condHigh);
				cond = or;
			} else {
				throw Message.getSQLException(11019);
			}
		} else {
			// Comparison operators are recognised by lexer token type, not by text; a token that
			// is not a comparison ends the predicate without being consumed.
			ComparisonType compareType = getCompareType(this.lexParser
					.getCurrentTokenType());
			if (compareType == null) {
				return left;
			}
			this.lexParser.read();
			cond = new Comparison(compareType, left, readConcat(),
					dbnTypeContainer.get());
		}
		return cond;
	}

	// operation codes: 0 concat, 1 plus, 2 minus, 3 multiply, 4 divide, 5 negate
	private Expression readConcat() throws SQLException {
		// '||' binds more loosely than + and - and associates to the left: "a || b || c" gives
		// Operation(0, Operation(0, a, b), c).
		Expression result = readSum();
		while (true) {
			if (this.lexParser.readIf("||")) {
				result = new Operation(0, result, readSum(),
						dbnTypeContainer.get());
			} else {
				return result;
			}
		}
	}

	/**
	 * Left-associative: "10 - 3 - 2" gives Operation(2, Operation(2, 10, 3), 2), which is (10-3)-2
	 * = 5.
	 */
	private Expression readSum() throws SQLException {
		Expression result = this.readFactor();
		while (true) {
			if (this.lexParser.readIf("+")) {
				result = new Operation(1, result, this
						.readFactor(), dbnTypeContainer.get());
			} else if (this.lexParser.readIf("-")) {
				result = new Operation(2, result, this
						.readFactor(), dbnTypeContainer.get());
			} else {
				return result;
			}
		}
	}

	/**
	 * * and / bind tighter than + and -, so "1 + 2 * 3" reaches readSum as 1 plus the product
	 * Operation(3, 2, 3).
	 */
	private Expression readFactor() throws SQLException {
		Expression result = this.readTerm();
		while (true) {
			if (this.lexParser.readIf("*")) {
				result = new Operation(3, result, this
						.readTerm(), dbnTypeContainer.get());
			} else if (this.lexParser.readIf("/")) {
				result = new Operation(4, result, this
						.readTerm(), dbnTypeContainer.get());
			} else {
				return result;
			}
		}
	}

	/**
	 * Called after the "(" of an aggregate call and consumes the closing ")". COUNT(*) becomes
	 * COUNT_ALL with no argument, and DISTINCT is recorded both on the argument and on the
	 * Aggregate.
	 */
	private Expression readAggregate(AggregateType aggregateType)
			throws SQLException {
		Expression result;
		if (aggregateType == AggregateType.COUNT) {
			if (this.lexParser.readIf("*")) {
				result = new Aggregate(AggregateType.COUNT_ALL, null,
						dbnTypeContainer.get());
			} else {
				if(this.lexParser.readIf("DISTINCT")){
					Expression expr = readExpression();
					expr.setDistinct(true);
					result = new Aggregate(AggregateType.COUNT,expr,dbnTypeContainer.get());
					((Aggregate) result).setAggDistinct(true);				
				}else{
				    result = new Aggregate(AggregateType.COUNT, readExpression(),
						dbnTypeContainer.get());
				}
			}
		} else {
			boolean isDistinct = lexParser.readIf("DISTINCT");
			
			Expression expr = readExpression();
			expr.setDistinct(isDistinct);
			result = new Aggregate(aggregateType, expr, dbnTypeContainer.get());
			((Aggregate) result).setAggDistinct(isDistinct);
		}
		
		this.lexParser.read(")");
		return result;
	}

	/**
	 * Called after "(". Each argument is read with readCondition; when an argument is followed by
	 * further tokens before ',' or ')', as in "a b", their SQL texts are joined with spaces and
	 * kept as a single ExpressionColumn built with the joined text.
	 */
	private Expression readScalarFunction(String functionName)
			throws SQLException {
		List<Expression> params = new ArrayList<Expression>();
		if(!this.lexParser.readIf(")")){
			do {
				Expression param = readCondition();
				if (!lexParser.getCurrentToken().equals(",")
						&& !lexParser.getCurrentToken().equals(")")) {
					String paramWithSpace = param.getSQL();
					while (!lexParser.getCurrentToken().equals(",")
							&& !lexParser.getCurrentToken().equals(")")) {
						paramWithSpace = (paramWithSpace + " " + readCondition()
								.getSQL());
						// The joined text is stored only once the closing ',' or ')' is reached,
						// so that all the pieces are included.
						if (lexParser.getCurrentToken().equals(",")
								|| lexParser.getCurrentToken().equals(")")) {
							params.add(new ExpressionColumn(null, paramWithSpace
									.trim(), true, dbnTypeContainer.get()));
						}
					}
				} else {
					params.add(param);
				}
			} while (this.lexParser.readIf(","));
			this.lexParser.read(")");
		}
		return new ScalarFunction(functionName, params, dbnTypeContainer.get());
	}

	/**
	 * The five aggregate names are matched case-insensitively; every other name is treated as a
	 * scalar call with its arguments parsed.
	 */
	private Expression readFunction(String functionName) throws SQLException {
	
		if(functionName.equalsIgnoreCase("COUNT")){
			return readAggregate(AggregateType.COUNT);
		}
		if(functionName.equalsIgnoreCase("SUM")){
			return readAggregate(AggregateType.SUM);
		}
		if(functionName.equalsIgnoreCase("MAX")){
			return readAggregate(AggregateType.MAX);
		}
		if(functionName.equalsIgnoreCase("MIN")){
			return readAggregate(AggregateType.MIN);
		}
		if(functionName.equalsIgnoreCase("AVG")){
			return readAggregate(AggregateType.AVG);
		}
		
		if(!ScalarFunctions.isScalarFunction(functionName, dbnTypeContainer.get())){
			this.doUpdate = true;
		}
		
		return readScalarFunction(functionName);
	}

	/**
	 * The expression must fold to a constant under optimize(); "'a' || 'b'" would pass if it folds
	 * to a Value, while a column reference is rejected.
	 */
	private String readString() throws SQLException {
		Expression expr = readExpression().optimize();
		if (!(expr instanceof Value)) {
			throw Message.getSQLException(11001, expr.getSQL(),
					this.originalSQL);
		}
		String s = expr.getValue().getString();
		return s;
	}

	private Expression readTerm() throws SQLException {
		return readTerm(lexParser);
	}

	/**
	 * Reads one atom from the given lexer: a column or wildcard reference, a function call, a
	 * placeholder, a literal, a signed term, a parenthesised expression or tuple, NULL, TRUE or
	 * FALSE.
	 */
	private Expression readTerm(SQLLexParser lexParser) throws SQLException{
		Expression result = null;
		switch (lexParser.getCurrentTokenType()) {
		case IDENTIFIER: {
			String name = lexParser.getCurrentToken();
			lexParser.read();
			// An identifier X followed directly by a string literal, as in X'...', is read as a
			// lexical string value rather than as a column named X.
			if (name.equalsIgnoreCase("X")
					&& lexParser.getCurrentTokenType() == VALUE
					&& lexParser.getCurrentValue() instanceof String) {
				String hexString = (String) lexParser.getCurrentValue();
				lexParser.read();
				result = ValueLexString.get(hexString, dbnTypeContainer.get());
			} else if (lexParser.readIf(".")) {
				// "t.*" and "db.t.*" become wildcards; otherwise the two or three name parts form
				// a qualified column reference.
				if (lexParser.readIf("*")) {
					return new Wildcard(name, dbnTypeContainer.get());
				} else {
					String name2 = lexParser.readIdentifier();
					if (lexParser.readIf(".")) {
						if (lexParser.readIf("*")) {
							return new Wildcard(name, name2, dbnTypeContainer.get());
						}
						String name3 = lexParser.readIdentifier();
						
						return new ExpressionColumn(name, name2, name3, dbnTypeContainer.get());
					} else {
						return new ExpressionColumn(name, name2, dbnTypeContainer.get());
					}
				}
			} else if (lexParser.readIf("(")) {
				return readFunction(name);
			} else {
					return new ExpressionColumn(null, name, dbnTypeContainer.get());
			}
			break;
		}
		case PARAMETER: {
			// Each '?' is appended to parameters and given its 1-based position, which equals the
			// new list size: the first placeholder gets 1, the second gets 2.
			ispreparestmt = true;
			lexParser.read();
			result = new Parameter(dbnTypeContainer.get());
			this.parameters.add((Parameter) result);
			((Parameter) result).setPosition(this.parameters.size());
			break;
		}
		case VALUE: {
			result = convertValue(lexParser.getCurrentValue());
			lexParser.read();
			break;
		}
		case MINUS:
			lexParser.read();
			// A minus sign directly before a literal is folded into a negated value instead of
			// becoming a negate Operation.
			if (lexParser.getCurrentTokenType() == VALUE) {
				Expression e = convertValue(lexParser.getCurrentValue()).negate();
				// When the negated literal is a BIGINT equal to Integer.MIN_VALUE, as with
				// -2147483648, it is narrowed back to an int value.
				if (e.getDataType() == Types.BIGINT
						&& e.getValue().getLong() == Integer.MIN_VALUE) {
					e = ValueInt.get(Integer.MIN_VALUE, dbnTypeContainer.get());
				}
				lexParser.read();
				return e;
			}
			// A minus before anything other than a literal wraps the following term in a unary
			// negate operation with no right operand.
			return new Operation(5, readTerm(), null, dbnTypeContainer.get());
		case PLUS:
			lexParser.read();
			return readTerm();
		// "(a)" returns a on its own, while "(a, b)" builds a MultiTuples, which the IN handling
		// in readCondition relies on.
		case OPEN:
			lexParser.read();
			result = readExpression();
			if (lexParser.readIf(",")) {
				MultiTuples mt = new MultiTuples(dbnTypeContainer.get());
				mt.addTuple(result);
				do {
					mt.addTuple(readExpression());
				} while (lexParser.readIf(","));
				result = mt;
			}
			lexParser.read(")");
			break;
		case NULL:
			lexParser.read();
			return ValueNull.INSTANCE;
		case TRUE:
			lexParser.read();
			return ValueBoolean.get(true, dbnTypeContainer.get());
		case FALSE:
			lexParser.read();
			return ValueBoolean.get(false, dbnTypeContainer.get());
		default:
			throw Message.getSQLException(11002, lexParser.getCurrentToken(),
					this.originalSQL);
		}
		return result;
	}

	/**
	 * Maps lexer literals to values: Integer to an int, String to a de-escaped string, BigDecimal
	 * to a decimal; any other type gives null.
	 */
	private Value convertValue(Object obj) {
		if (obj instanceof Integer) {
			return ValueInt.get((Integer) obj, dbnTypeContainer.get());
		} else if (obj instanceof String) {
			return ValueString.get(StringUtils.deEscapeString((String) obj), dbnTypeContainer.get());
		} else if (obj instanceof BigDecimal) {
			return ValueDecimal.get((BigDecimal) obj, dbnTypeContainer.get());
		}
		return null;
	}
	
	private String readAliasIdentifier(SQLLexParser lexParser) throws SQLException {
		return lexParser.readIdentifier();
	}

	/**
	 * Maps the six comparison token types to their comparison kinds and returns null for every
	 * other token type, which readCondition takes to mean that there is no comparison.
	 */
	private ComparisonType getCompareType(int tokenType) {
		switch (tokenType) {
		case EQUAL:
			return ComparisonType.EQUAL;
		case BIGGER_EQUAL:
			return ComparisonType.GREATER_EQUAL;
		case BIGGER:
			return ComparisonType.GREATER;
		case SMALLER:
			return ComparisonType.SMALLER;
		case SMALLER_EQUAL:
			return ComparisonType.SMALLER_EQUAL;
		case NOT_EQUAL:
			return ComparisonType.NOT_EQUAL;
		default:
			return null;
		}
	}
	
	/**
	 * Holds at most one engine type per statement: the first set() fixes it and a later set() with
	 * a different type throws, so a statement cannot mix engines. get() never stores the fallback
	 * it returns.
	 */
	private static class DbnTypeContainer{
		private DbnType sqlDbnType = null;
		String dbName = null;
		
		public DbnTypeContainer(String dbName){
			this.dbName = dbName;
		}
		
		public void set(DbnType dbnType) throws SQLException{
			if(sqlDbnType == null){
				sqlDbnType = dbnType;
			}else if(!sqlDbnType.equals(dbnType)){
				throw new SQLException("sql phrase must have only one database engine type");
			}
		}
		
		public DbnType get(){
			if(sqlDbnType == null){
				// With nothing set, the default type of the database's cluster is returned, so
				// nodes built before any table is read use that default.
				return AServer.getInstance().
					getContext().
					getDBIContext(dbName).
					getCluster().
					getDDBConfig().
					getDefaultDataBaseType();
			}else{
				return sqlDbnType;
			}
		}
	}

}
