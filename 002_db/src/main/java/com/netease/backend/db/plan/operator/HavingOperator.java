/*
 * Passes on only the input records whose column named aggAsString satisfies one comparison against
 * a constant, pulling records until one qualifies or the input ends.
 */
package com.netease.backend.db.plan.operator;

import com.netease.backend.db.common.enumeration.ComparisonType;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.result.Record;

import java.sql.SQLException;

public final class HavingOperator implements IQueryOperator {

    private IIteratable input;

    private String aggAsString;

    private ComparisonType comparisonType;
    
    /**
     * Each constructor sets one of these; a non-null valueLong selects long comparison, otherwise
     * the double path is used.
     */
    private Long valueLong = null;
    private Double valueDouble = null;

    public HavingOperator(String aggAsString, ComparisonType compType, Long compValue) {
	this.aggAsString = aggAsString;
	this.comparisonType = compType;
	this.valueLong = compValue;
    }
    
    public HavingOperator(String aggAsString, ComparisonType compType, Double compValue) {
	this.aggAsString = aggAsString;
	this.comparisonType = compType;
	this.valueDouble = compValue;
    }

    public void setInput(IIteratable input) {
        this.input = input;
    }

    /**
     * filter out those records that do not satisfy the condition.
     * @throws SQLException 
     */
    public Record getNextTuple() throws SQLException {
        Record rec ;
        // Loops until a record passes, so a run of rejected records costs a single call.
        while( (rec = input.getNextTuple()) != null ){
            if(this.validRecord(rec))
                return rec;
        }
        return null;
    }

    private boolean validRecord(Record rec) throws SQLException {
	// A null aggregate value never satisfies the condition, whatever the comparison.
	if( rec.getObject(rec.getIndexByColumnName(aggAsString))== null)
	    return false;
	if( valueLong != null ){
		// The column is read as a long and compared to the unboxed constant; a count of 5 with
		// GREATER and 3 passes.
		long l = rec.getLong(rec.getIndexByColumnName(aggAsString));
		switch( comparisonType){
		    case GREATER:
		        return l > this.valueLong ;
		    case GREATER_EQUAL:
		        return l >= this.valueLong ;
		    case EQUAL:
		        return l == this.valueLong ;
		    case NOT_EQUAL:
		        return l != this.valueLong ;
		    case SMALLER:
		        return l < this.valueLong ;
		    case SMALLER_EQUAL:
		        return l <= this.valueLong ;
		    // Comparison types not listed here raise an error.
		    default:
		        throw Message.getSQLException(16002);        
		}
	}else{
		// The double path is used after the Double constructor; EQUAL uses exact double equality.
		double l = rec.getDouble(rec.getIndexByColumnName(aggAsString)) ;
		switch( comparisonType){
	    	case GREATER:
	            return l > this.valueDouble ;
	        case GREATER_EQUAL:
	            return l >= this.valueDouble ;
	        case EQUAL:
	            return l == this.valueDouble ;
	        case NOT_EQUAL:
	            return l != this.valueDouble ;
	        case SMALLER:
	            return l < this.valueDouble ;
	        case SMALLER_EQUAL:
	            return l <= this.valueDouble ;
	        default:
	        	throw Message.getSQLException(16002);  
		}
	}
};
    
    /**
     * Holds nothing to release.
     */
    public void clear(){
        return ;
    }

}
