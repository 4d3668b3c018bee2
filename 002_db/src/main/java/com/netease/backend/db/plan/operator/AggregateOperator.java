/*
 * Collapses one group of rows, handed in through setGroup, into a single result row by computing
 * MIN, MAX, SUM and COUNT over the group's columns and writing each result into the group's first
 * record. After the plain aggregates are written, composite aggregates (an AVG, or arithmetic
 * between two operands) are computed from a pair of columns. Each composite result is stored at
 * its original position, and the helper column at its addition position is deleted. getNextTuple
 * emits one record per setGroup call and then returns null until a new group is set. Column types
 * come from the shared result metadata, which also marks which COUNT columns count non-null
 * values.
 */
package com.netease.backend.db.plan.operator;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.AggregateType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.plan.AggPlan;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.expression.Aggregate;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.Operation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public final class AggregateOperator implements IQueryOperator {
    
    /**
     * Lowest number of fractional digits kept in a division result; 10 divided by 3 with operand
     * scales of 0 gives scale 6, so 3.333333.
     */
    public static final int DIVIDE_MIN_SCALE = 6;
    
    /**
     * Rows of the current group; the first one is reused as the output record. Null means no group
     * is pending.
     */
    private List<Record> group;
    /**
     * Parallel to aggColumns: entry i is the record column index where aggregate i is read from
     * and written back to.
     */
    private List<Integer> aggPositions;
    private List<Aggregate> aggColumns;
    private DBResultSetMetaData rsmd;
    /**
     * Composite aggregates rebuilt from two helper columns; null or empty when there are none.
     */
    private List<AggPlan.CompositeAgg> compositeAggColumns = null;
    private List<Integer> removedConvertedAgg = null;
    private int currentCompAgg = 0; //composite agg need to remove addition agg and add orignial agg. 
                                    //use this variable to track how many composite agg have been done so far.
    
    private DbnType dbnType ;

    /**
     * Only stores its arguments; the lists are kept by reference and read each time getNextTuple
     * runs.
     */
    public AggregateOperator(List<Integer> positions, List<Aggregate> columns,
                             DBResultSetMetaData rsmd,List<AggPlan.CompositeAgg> compositeAggColumns,List<Integer> removedConvertedAgg,DbnType dbnType) {
        this.aggPositions = positions;
        this.aggColumns = columns;
        this.rsmd = rsmd;
        this.compositeAggColumns = compositeAggColumns;
        this.removedConvertedAgg = removedConvertedAgg;
        this.dbnType = dbnType ;
    }

    /**
     * Input is ignored: rows arrive only through setGroup.
     */
    public void setInput(IIteratable input) {
    }

    /**
     * Must be called before each getNextTuple; the list is read, and its first record modified,
     * when getNextTuple runs.
     */
    public void setGroup(List<Record> group) {
        this.group = group;
    }

    /**
     * Returns null when no group is pending. Otherwise the first record of the group is
     * overwritten in place with every aggregate result, composite values are filled in and their
     * helper columns removed, metadata is attached, and the group is cleared so a second call
     * without setGroup returns null.
     */
    public Record getNextTuple() throws SQLException {
        if (group == null)
            return null;
        // A group of several rows with nothing to aggregate cannot be reduced to one row, so it is
        // rejected; a single-row group passes through with its first record as is.
        if (group.size() > 1
                && aggColumns.size() == 0 && (compositeAggColumns == null || compositeAggColumns.size()==0)) {
            throw new SQLException("the aggregate operation is not supported");
        }
        // The first row becomes the output; its non-aggregate columns are passed through
        // unchanged.
        Record rec = group.get(0);
        try {
            for (int i = 0; i < aggColumns.size(); i++) {
                Aggregate agg = aggColumns.get(i);
                int index = aggPositions.get(i);
                // Each result replaces the column value in place, so later reads of rec at that
                // index see the aggregated value rather than the first row's value.
                rec.setColumnValue(index, getAggValue(agg, index));
            }
            //composite first,remove addition agg
            currentCompAgg = 0 ;
            // Each removal shifts later columns one place left, so the addition position is
            // reduced by the number already removed; with addition positions 5 and 7 the removed
            // record indexes are 6 and then 8 - 1 = 7. The offset only lines up when entries come
            // in ascending addition position.
            if (compositeAggColumns != null) {
                for(AggPlan.CompositeAgg agg : compositeAggColumns){
                    // CompositeAgg positions are zero-based while record columns are one-based,
                    // hence the + 1. The value is computed before the increment on the next line,
                    // so getCompositeAggValue sees the same offset as the removal.
                    rec.setColumnValue(agg.getOriginalPos() + 1, getCompositeAggValue(agg,rec));
                    rec.getValues().remove( agg.getAdditionPos() + 1 - currentCompAgg++);
                }
            }
        } catch (SQLException e) {
            throw e;
        }
        rec.setMetaData(rsmd);
        group = null;
        return rec;
    }
    
    /**
     * Derives one composite value from two columns: the original position holds the left or SUM
     * side, and the addition position, shifted by currentCompAgg, holds the right or COUNT side.
     * Aggregate operands are recomputed over the group. Results are BigDecimal, null for a null or
     * zero divisor, or an Integer for op type 0.
     */
    private Object getCompositeAggValue(AggPlan.CompositeAgg compAgg,Record rec) throws SQLException {
    	
        Expression exp = compAgg.getOriginalExp();
        //if operation ,compute the composite agg
        if(exp.getExpressionType() == ExpressionType.OPERATION ){
            Operation op = (Operation)exp;
            BigDecimal leftValue = null;
            BigDecimal rightValue = null;
            if(op.getLeft().getExpressionType() == ExpressionType.AGGREGATE){
                leftValue = toBigDecimal(getAggValue((Aggregate)op.getLeft(),compAgg.getOriginalPos() + 1) );
            }else{
                // A non-aggregate operand is read from rec, which the loop in getNextTuple has
                // already filled with aggregate results.
                leftValue = toBigDecimal(rec.getObject(compAgg.getOriginalPos() + 1));
            }
            if(op.getRight().getExpressionType() == ExpressionType.AGGREGATE){
                rightValue = toBigDecimal(getAggValue((Aggregate)op.getRight(),compAgg.getAdditionPos() + 1 - currentCompAgg));
            }else{
                rightValue = toBigDecimal(rec.getObject(compAgg.getAdditionPos() + 1 - currentCompAgg));
            }
            
            // The operation type code picks the arithmetic; both operands are BigDecimal, so add,
            // subtract and multiply are exact.
            switch( op.getOpType()){
            case 1:
            	return leftValue.add(rightValue);
            case 2:
            	return leftValue.subtract(rightValue);
            case 3:
            	return leftValue.multiply(rightValue);
            case 4:
            	// A null or zero divisor yields null instead of an ArithmeticException from
            	// divide.
            	if ( rightValue == null || rightValue.doubleValue() == 0)
            		return null ;
            	else {
            		// Scale is the larger operand scale but at least DIVIDE_MIN_SCALE; 7 divided
            		// by 2.00 uses max(0, 2, 6) = 6 and gives 3.500000.
            		int scale = Math.max(leftValue.scale(), rightValue.scale());
                    scale = Math.max(scale, DIVIDE_MIN_SCALE);
                    return leftValue.divide(rightValue, scale, RoundingMode.HALF_UP);
            	}
            case 5:
            	// Negation uses only the left operand, though the right one is still read above.
            	return leftValue.negate();
            case 0:
            	// Yields Integer 0 only when both operands equal zero, otherwise 1; compareTo
            	// ignores scale, so 0.00 counts as zero.
            	return leftValue.compareTo(new BigDecimal(0)) == 0 && rightValue.compareTo(new BigDecimal(0)) == 0 ? 0 : 1 ; 	
            default:
            	throw new SQLException("can not get composite value, operation not supported");
            }
        }else if(exp.getExpressionType() == ExpressionType.AGGREGATE ){//if aggregate, we know it must be AVERAGE
            Aggregate agg = (Aggregate)exp;
            if( agg.getAggregateType() == AggregateType.AVG ){
                BigDecimal sumValue = null ;
                BigDecimal countValue = null ;
                // The SUM half sits at the original position and the COUNT half at the shifted
                // addition position; both are recomputed over the group with the AVG's own
                // condition.
                sumValue = toBigDecimal(getAggValue( new Aggregate(AggregateType.SUM,agg.getCondition() ,dbnType), compAgg.getOriginalPos() + 1 )) ;
                countValue = toBigDecimal(getAggValue( new Aggregate(AggregateType.COUNT,agg.getCondition(),dbnType) , compAgg.getAdditionPos() + 1 - currentCompAgg )) ;
                // No counted rows gives null. With a sum of 10 (scale 0) and a count of 4, the
                // scale is max(0, 0, 6) = 6 and the result is 2.500000.
                if( countValue == null || countValue.doubleValue() == 0 )
                	return null ;
                else{
                	int scale = Math.max(sumValue.scale(), countValue.scale());
                    scale = Math.max(scale, DIVIDE_MIN_SCALE);
                    return sumValue.divide(countValue, scale, RoundingMode.HALF_UP);
                }
            }else{
                // Any aggregate kind other than AVG raises an error.
                throw new SQLException("composite aggregate expression must be AVG" );
            }
        }else{
            throw new SQLException("composite aggregate expression type not recognized");
        }
    }
    
	/**
	 * Widens a value to BigDecimal: a BigDecimal is returned as is, anything else goes through
	 * Record.getDouble and the exact binary value of that double, so 0.1 brings its full binary
	 * expansion. A value getDouble rejects becomes 0.
	 */
	private BigDecimal toBigDecimal(Object val){
    	if( val instanceof BigDecimal) {
        	return (BigDecimal)val;
        } else{
        	try {
				return new BigDecimal(Record.getDouble(val));
			} catch (SQLException ex) {
				return new BigDecimal(0);
			}
        }
	}

    /**
     * Dispatches on aggregate type. MIN, MAX and SUM see only non-null rows, deduplicated when
     * DISTINCT. Aggregate kinds not listed return null.
     */
    private Object getAggValue(Aggregate agg, int index) throws SQLException {
        switch (agg.getAggregateType()) {
            case MIN:
                return getMinValue(getNotNullGroup(group, index, agg), index);
            case MAX:
                return getMaxValue(getNotNullGroup(group, index, agg), index);
            case SUM:
                return getSumValue(getNotNullGroup(group, index, agg), index);
            case COUNT:
            case COUNT_ALL:
                // COUNT columns listed as converted in the metadata are counted by their non-null
                // rows; every other COUNT column goes to getCountValue, which adds the values it
                // holds.
                if( !rsmd.getConvertedAggIndex().contains(index) ){// not a converted count: don't remove the null values
                    if(removedConvertedAgg != null && removedConvertedAgg.contains(index) )
                        return getCountValue(group, index, agg);
                    else
                        return getCountValue(group, index, agg);
                }else{
                    // converted count: count only the non-null values
                    return new Long(getNotNullGroup(group,index, agg).size());
                }
            default:
                return null;
        }
    }

    /**
     * Copies the rows whose value at columnIndex is non-null. With DISTINCT a row is kept only if
     * its value differs from the last kept value, so duplicates are dropped only when adjacent:
     * values 1, 1, 2, 1 keep 1, 2, 1.
     */
    private List<Record> getNotNullGroup(List<Record> group, int columnIndex, Aggregate agg)
            throws SQLException {
        ArrayList<Record> newGroup = new ArrayList<Record>();
        // lastValue is the last value of column (columnIndex) added to the new group
        Object lastValue = null;
        for (int j = 0; j < group.size(); j++) {
            Record record = group.get(j);
            // When column value is null, ignore it
            Object curValue = record.getObject(columnIndex);
            if (curValue != null) {
                if (agg.isAggDistinct()) {
                   // if current value is not equal to last value, add to group
                    if (!curValue.equals(lastValue)) {
                        newGroup.add(record);
                        lastValue = curValue;
                    }
                } else {
                    newGroup.add(record);
                }
            }
        }
        return newGroup;
    }

    /**
     * Callers should ensure that the data in column index is consistent, not have bool,number,string
     * */
    private Object getMinValue(List<Record> group, int index) throws SQLException {
        // An empty group gives null. Otherwise the first row seeds the minimum and each later row
        // replaces it when smaller, with the column read through the getter that matches its JDBC
        // type in rsmd.
        if (group.size() == 0)
            return null;
        switch (rsmd.getColumnType(index)) {
            // TINYINT, SMALLINT and INTEGER are compared as int and returned as Integer.
            case Types.TINYINT:
            case Types.INTEGER:
            case Types.SMALLINT:
                int intValue = 0;
                int temp;
                try {
                    intValue = group.get(0).getInt(index);

                    for (int i = 1; i < group.size(); i++) {
                        temp = group.get(i).getInt(index);
                        if (intValue > temp)
                            intValue = temp;
                    }
                } catch (SQLException e) {
                    // A SQLException ends the scan and the minimum found so far is returned; the
                    // other branches below behave the same way.
                    e.printStackTrace();
                }
                return new Integer(intValue);
            case Types.BIGINT:
                long longValue = 0;
                long tempLong;
                try {
                    longValue = group.get(0).getLong(index);
                    for (int i = 1; i < group.size(); i++) {
                        tempLong = group.get(i).getLong(index);
                        if (longValue > tempLong)
                            longValue = tempLong;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return new Long(longValue);
            // The BIT minimum is the AND of all values, so the first false ends the scan with
            // false.
            case Types.BIT:
                boolean bool = true;
                try {
                    bool = group.get(0).getBoolean(index);
                    for (int i = 1; i < group.size(); i++) {
                        bool = bool & group.get(i).getBoolean(index);
                        if (!bool ){
                            return new Boolean(false);
                        }
                        
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return new Boolean(bool);
            // DECIMAL and NUMERIC compare with compareTo, so 1.0 and 1.00 tie and the earlier one
            // is kept.
            case Types.DECIMAL:
            case Types.NUMERIC:
                BigDecimal decimal = new BigDecimal(0);
                BigDecimal tempDec;
                try {
                    decimal = group.get(0).getBigDecimal(index);
                    for (int i = 1; i < group.size(); i++) {
                        tempDec = group.get(i).getBigDecimal(index);
                        if (decimal.compareTo(tempDec) > 0)
                            decimal = tempDec;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return decimal;
            case Types.REAL:
                float floatValue = 0;
                float tempFloat;
                try {
                    floatValue = group.get(0).getFloat(index);
                    for (int i = 1; i < group.size(); i++) {
                        tempFloat = group.get(i).getFloat(index);
                        if (floatValue > tempFloat)
                            floatValue = tempFloat;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return new Float(floatValue);
            case Types.DOUBLE:
                double doubleValue = 0;
                double tempDouble;
                try {
                    doubleValue = group.get(0).getDouble(index);
                    for (int i = 1; i < group.size(); i++) {
                        tempDouble = group.get(i).getDouble(index);
                        if (doubleValue > tempDouble)
                            doubleValue = tempDouble;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return new Double(doubleValue);
            // Strings are ordered by their GBK bytes: each byte becomes one ISO-8859-1 character,
            // so compareToIgnoreCase orders by byte value with letters case-folded. The original
            // string, not the converted one, is returned.
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARBINARY:
                String str = group.get(0).getString(index);
                String tempStr;
                try{
                    String convertedStr = new String(str.getBytes("GBK"),"ISO-8859-1");
                    String convertedTemp;
                    for (int i = 1; i < group.size(); i++) {
                        tempStr = group.get(i).getString(index);
                        convertedTemp = new String(tempStr.getBytes("GBK"),"ISO-8859-1");
                        String convertedStr1 = convertedStr ;
                        if (convertedStr1.compareToIgnoreCase(convertedTemp) > 0){
                            str = tempStr;
                            convertedStr = convertedTemp;
                        } 
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                return str;
            // Time types are compared as the long values getLong reads and rebuilt into the
            // column's own type.
            case Types.TIME:
            case Types.DATE:
            case Types.TIMESTAMP:
                long timeValue = 0;
                long tempTime;
                try {
                    timeValue = group.get(0).getLong(index);
                    for (int i = 1; i < group.size(); i++) {
                        tempTime = group.get(i).getLong(index);
                        if (timeValue > tempTime)
                            timeValue = tempTime;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (rsmd.getColumnType(index) == Types.TIME)
                    return new Time(timeValue);
                else if (rsmd.getColumnType(index) == Types.DATE)
                    return new Date(timeValue);
                else
                    return new Timestamp(timeValue);
            // Any other column type, such as FLOAT or BLOB, is rejected.
            default:
                throw new SQLException("Unsupported data type!");
        }
    }

    /**
     * Callers should ensure that the data in column index is consistent, not have bool,number,string
     * */
    private Object getMaxValue(List<Record> group, int index) throws SQLException {
        // Mirror of getMinValue with each comparison reversed; an empty group gives null.
        if (group.size() == 0)
            return null;
        switch (rsmd.getColumnType(index)) {
            case Types.TINYINT:
            case Types.INTEGER:
            case Types.SMALLINT:
                int intValue = 0;
                int temp;
                try {
                    intValue = group.get(0).getInt(index);
                    for (int i = 1; i < group.size(); i++) {
                        temp = group.get(i).getInt(index);
                        if (intValue < temp)
                            intValue = temp;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return new Integer(intValue);
            case Types.BIGINT:
                long longValue = 0;
                long tempLong;
                try {
                    longValue = group.get(0).getLong(index);
                    for (int i = 1; i < group.size(); i++) {
                        tempLong = group.get(i).getLong(index);
                        if (longValue < tempLong)
                            longValue = tempLong;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return new Long(longValue);
            // The BIT maximum is the OR of all values; the first true ends the scan with true.
            case Types.BIT:
                boolean bool = false;
                try {
                    bool = group.get(0).getBoolean(index);
                    for (int i = 1; i < group.size(); i++) {
                        bool = bool | group.get(i).getBoolean(index);
                        if (bool){
                            return new Boolean(true);
                        }
                        
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return new Boolean(bool);
            case Types.DECIMAL:
            case Types.NUMERIC:
                BigDecimal decimal = new BigDecimal(0);
                BigDecimal tempDec;
                try {
                    decimal = group.get(0).getBigDecimal(index);
                    for (int i = 1; i < group.size(); i++) {
                        tempDec = group.get(i).getBigDecimal(index);
                        if (decimal.compareTo(tempDec) < 0)
                            decimal = tempDec;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return decimal;
            case Types.REAL:
                float floatValue = 0;
                float tempFloat;
                try {
                    floatValue = group.get(0).getFloat(index);
                    for (int i = 1; i < group.size(); i++) {
                        tempFloat = group.get(i).getFloat(index);
                        if (floatValue < tempFloat)
                            floatValue = tempFloat;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return new Float(floatValue);
            case Types.DOUBLE:
                double doubleValue = 0;
                double tempDouble;
                try {
                    doubleValue = group.get(0).getDouble(index);
                    for (int i = 1; i < group.size(); i++) {
                        tempDouble = group.get(i).getDouble(index);
                        if (doubleValue < tempDouble)
                            doubleValue = tempDouble;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return new Double(doubleValue);
            // Same GBK byte ordering as the minimum, keeping the larger string.
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARBINARY:
                String str = group.get(0).getString(index);
                String tempStr;
                try{
                    String convertedStr = new String(str.getBytes("GBK"),"ISO-8859-1");
                    String convertedTemp;
                    for (int i = 1; i < group.size(); i++) {
                        tempStr = group.get(i).getString(index);
                        convertedTemp = new String(tempStr.getBytes("GBK"),"ISO-8859-1");
                        String convertedStr1 = convertedStr ;
                        if (convertedStr1.compareToIgnoreCase(convertedTemp) < 0){
                                str = tempStr;
                                convertedStr = convertedTemp;
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                return str;
            case Types.TIME:
            case Types.DATE:
            case Types.TIMESTAMP:
                long timeValue = 0;
                long tempTime;
                try {
                    timeValue = group.get(0).getLong(index);
                    for (int i = 1; i < group.size(); i++) {
                        tempTime = group.get(i).getLong(index);
                        if (timeValue < tempTime)
                            timeValue = tempTime;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (rsmd.getColumnType(index) == Types.TIME)
                    return new Time(timeValue);
                else if (rsmd.getColumnType(index) == Types.DATE)
                    return new Date(timeValue);
                else
                    return new Timestamp(timeValue);
            default:
                throw new SQLException("Unsupported data type!");
        }
    }

    /**
     * Adds the column as BigDecimal across the rows it is given; an empty group gives null rather
     * than 0, and a SQLException returns the partial sum.
     */
    private BigDecimal getSumValue(List<Record> group, int index) {
        if (group.size() == 0)
            return null;
        BigDecimal sumValue = new BigDecimal(0);
        try {
            for (int i = 0; i < group.size(); i++) {
                sumValue = sumValue.add(group.get(i).getBigDecimal(index));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sumValue;
    }

    /**
     * Without DISTINCT each row's value is read as a long and added, so rows holding 3 and 5 give
     * 8. With DISTINCT each change from the previous row's value counts once, so values a, a, b
     * give 2. An empty group gives 0.
     */
    private Long getCountValue(List<Record> group, int index, Aggregate agg) {
        long countValue = 0;
        try {
            Object lastValue = null;
            for (int i = 0; i < group.size(); i++) {
                Object curValue = group.get(i).getObject(index);
                if (agg.isAggDistinct()) {
                	if ( i == 0 || !curValue.equals(lastValue) ){
                		countValue ++;   
                		lastValue = curValue;
                	}
                }else
                    countValue += group.get(i).getLong(index);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return countValue;
    }

    /**
     * Drops the group and aggregate lists; the metadata and composite lists are kept.
     */
    public void clear() {
        group = null;
        aggPositions = null;
        aggColumns = null;
    }
}
