/*
 * Splits an input stream into runs of consecutive records that Comparator.isInSameGroup judges
 * equal on the group-by expressions. getNextTuple returns only the first record of each run.
 * getNextGroup returns each whole run as a list and keeps the record that ended it for the next
 * call. The two methods keep separate state over the same input, and equal keys that are not
 * adjacent form separate groups.
 */
package com.netease.backend.db.plan.operator;

import com.netease.backend.db.result.Comparator;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.expression.Expression;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class GroupOperator implements IQueryOperator {

    /**
     * First record of the run getNextTuple last returned; the anchor for skipping the rest of that
     * run.
     */
    private Record prevRecord;

    /**
     * Record read past the end of the previous group, which starts the next group; null before the
     * first call and after the input runs out.
     */
    private Record nextRecord;

    private IIteratable input;

    private List<Expression> groupbyColumns;

    public GroupOperator(List<Expression> groupColumns) {
        this.groupbyColumns = groupColumns;
    }

    public void setInput(IIteratable input) {
        this.input = input;
    }

    /**
     * Starts with returning the first record, and then keep returning the tuple
     * from the next group.
     * 
     * @throws SQLException
     */
    public Record getNextTuple() throws SQLException {
        Record rec = input.getNextTuple();
        if (rec == null)
            return null;
        // The very first record opens the first group and is returned at once.
        if (prevRecord == null) {
            prevRecord = rec;
            return rec;
        }
        // Skips the remaining members of the current group; the loop stops on a non-matching
        // record or at end of input.
        while (rec != null){
            if( Comparator.isInSameGroup(prevRecord, rec, groupbyColumns))
                rec = input.getNextTuple();
            else
                break ;
        }
        prevRecord = rec; //this is the first record of the next group
        return rec;
    }

    /**
     * Returns the next list of records that belong to the same group.
     * 
     * @return the group
     * @throws SQLException
     */
    public ArrayList<Record> getNextGroup() throws SQLException {
        // Example: keys A, A, B give [A, A] with B buffered, then [B], then null.
        Record rec = input.getNextTuple();
        if (rec == null) {
            // Input exhausted: a buffered record still forms a final one-record group.
            if (nextRecord == null)
                return null;
            else {
                ArrayList<Record> group = new ArrayList<Record>();
                group.add(nextRecord);
                nextRecord = null;
                return group;
            }
        } else {
            if (nextRecord == null) {
                // On the first call the group's first record is stored here only as the comparison
                // anchor; it is overwritten below.
                nextRecord = rec;
                ArrayList<Record> group = new ArrayList<Record>();
                group.add(rec);
                rec = input.getNextTuple();
                while (rec != null){
                    if( Comparator.isInSameGroup(nextRecord, rec, groupbyColumns)){
                        group.add(rec);
                        rec = input.getNextTuple();
                    }
                    else
                        break ;
                }
                nextRecord = rec; //this is the first record of the next group
                return group;
            } else {
                // The buffered record opens the group, and the record just read joins it only if
                // it matches.
                ArrayList<Record> group = new ArrayList<Record>();
                group.add(nextRecord);
                while (rec != null){
                    if( Comparator.isInSameGroup(nextRecord, rec, groupbyColumns)){
                        group.add(rec);
                        rec = input.getNextTuple();
                    }
                    else
                        break ;
                }
                nextRecord = rec;
                return group;
            }
        }
    }

    public void clear() {
        nextRecord = null;
        prevRecord = null;
        groupbyColumns = null;
        input = null;
    }
}
