/*
 * Builds a query tree in which leaf nodes hold one field with its value and inner nodes hold child
 * nodes joined by op. makeLeafQuerySyntax splits the field value into words and quoted phrases. If
 * there is only one piece, it returns a single leaf carrying the original field. If there are
 * several, it makes one text leaf per piece and places them under an inner node with the same op
 * and boost. Nodes are only created through the static factories and have no setters.
 */
package com.netease.backend.hdir.ws;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 一个类代表查询指定域和其值的查询语法的对象。 <br>
 * 
 * <br>
 * 1.
 * 创建一个指定域和域值的查询可以使用<code>makeLeafQuerySyntax(FTField f, byte
 * op)</code>方法<br>
 * 
 * <br>
 * 2. 简单的一个makeLeafQuerySyntax方法调用便得到了一个查询语法结点，但事实上，
 * 如果一个域的值中包含用空格分开的多个值，那么这种查询会转换为对每个值的单独查询进行组合。<br>
 * 
 * <br>
 * 
 * 因此，makeLeafQuerySyntax方法会自动分割域值，将多个值分别构造叶子结点，然后将它们进行组合，最后构成一个条件树。
 * 用引号包起来的部分作为一个整体，不会被分割。<br>
 * 
 * <br>
 * 同时，也为用户提供了例外，可以直接调用makeLeafQuerySyntax(FTField f, byte op, double
 * boost, boolean
 * segOp)方法，将第一和第二个参数与调用第一个make方法一样，但调用makeLeafQuerySyntax(
 * FTField f, byte op, double boost, boolean
 * segOp)方法时要额外注意第三和第四个参数，第三个为boost表示当前节点权重，业务层可以直接传
 * 递第三个参数，可以表示一次查询中的用户关键字权重的不同；而第四个segOp不要乱用，一般设置为true即可
 * 
 *
 */

public class FTQuerySyntax {
    
    /**
     * 由FTQuerySyntax组成的列表的并集或交集语法
     *
     * @param op
     * @param subQuerySyntaxes
     * @return
     */
    public static FTQuerySyntax makeInterQuerySyntax(final byte op,
            final List<FTQuerySyntax> subQuerySyntaxes) throws FTException {
        // Uses a default boost of 1.0.
        return makeInterQuerySyntax(op, subQuerySyntaxes, 1.0);
    }

    /**
     * 由FTQuerySyntax组成的列表的并集或交集语法
     *
     * @param op
     * @param subQuerySyntaxes
     * @param zoneBoost
     * @return
     */
    public static FTQuerySyntax makeInterQuerySyntax(final byte op,
            final List<FTQuerySyntax> subQuerySyntaxes, final double zoneBoost) throws FTException{
        if (subQuerySyntaxes == null) {
            throw new FTException("interQuerySyntax: subQuerySyntax is null");
        }
        // Inner nodes have no field and segOp set to false; an empty child list is accepted, and
        // only null is rejected.
        FTQuerySyntax querySyntax = new FTQuerySyntax(null, zoneBoost, op,
                false, subQuerySyntaxes);
        return querySyntax;
    }

    /**
     * 创建一个叶子节点的FTQuerySyntax的语法树的节点.
     *
     * @param ftField 代表一个域和它的值的FTField.
     * @param op 查询的关系符号.
     * @return 一个查询树的叶结点.
     * @throws FTException 异常
     */
    public static FTQuerySyntax makeLeafQuerySyntax(final FTField ftField, final byte op) throws FTException {
        // Uses a default boost of 1.0 and segOp set to true.
        return makeLeafQuerySyntax(ftField, op, 1.0, true);
    }
    
    /**
     * 创建一个叶子节点的FTQuerySyntax的语法树的节点.
     *
     * @param ftField 代表一个域和它的值的FTField.
     * @param op 查询的关系符号.
     * @param zoneBoost 查询子句的权重系数
     * @param segOp 组合<id,boost>的时候使用and还是or
     * @return 一个查询树的叶结点.
     * @throws FTException 异常
     */
    public static FTQuerySyntax makeLeafQuerySyntax(final FTField ftField, final byte op, final double zoneBoost, final boolean segOp) throws FTException {
        // A null field, or a value made only of whitespace, is rejected before splitting.
        if (ftField == null || ftField.getFieldValue().trim().length() == 0) {
            throw new FTException("makeLeafQuerySyntax, field is null or empty");
        }
        final List<String> vals = splitFieldValue(ftField.getFieldValue().trim());
        if (vals.size() == 1) {//单值
            // The single leaf keeps the original field, with its untrimmed value and its original
            // type, not the trimmed piece.
            FTQuerySyntax querySyntax =  new FTQuerySyntax(ftField, zoneBoost, op, segOp, null);
            return querySyntax;
        } else {//多值
            final List<FTQuerySyntax> subQuerySyntaxes = new LinkedList<FTQuerySyntax>();
            for (String val : vals) {
                // Each piece becomes a text field, even when the original field was numeric or a
                // date, and keeps the already upper-cased name.
                FTField field = FTField.makeTextField(ftField.getFieldName(), val);
                FTQuerySyntax querySyntax =  new FTQuerySyntax(field, zoneBoost, op, segOp, null);
                subQuerySyntaxes.add(querySyntax);
            }
            // The op given for the leaves also joins them. For example, the value red "big car"
            // blue gives three leaves (red, "big car", blue) under one inner node with that op.
            return makeInterQuerySyntax(op, subQuerySyntaxes, zoneBoost);
        }
    }
    
    /**
     * 分割关键字.
     *
     * @param fieldValue FTField中的fieldValue
     * @return 分割后的值列表
     */
    public static List<String> splitFieldValue(final String fieldValue) {
        final List<String> list = new LinkedList<String>();
        int state = 0; //状态 0，不在""中，1，在""中
        StringBuilder sb = new StringBuilder();
        // Trace of a "b c" d: the loop yields a, "b c" and d; the second pass keeps the quoted
        // phrase whole and splits the others on blanks.
        for (int i = 0; i < fieldValue.length(); i++) {
            // On an opening quote, the text gathered so far is flushed and the quote starts a new
            // buffer. On a closing quote, the quote is appended and the whole phrase, quotes
            // included, is flushed.
            if (fieldValue.charAt(i) == '"') {
                if (state == 0) {
                    list.add(sb.toString().trim());
                    sb.delete(0, sb.length());
                    sb.append(fieldValue.charAt(i));
                    state = 1;
                } else {
                    sb.append(fieldValue.charAt(i));
                    list.add(sb.toString().trim());
                    sb.delete(0, sb.length());
                    state = 0;
                }
            } else {
                sb.append(fieldValue.charAt(i));
            }
        }
        // Flushes the tail. With an unclosed quote, as in "abc def, the tail starts with a quote
        // but does not end with one, so below it is split on blanks into "abc and def.
        list.add(sb.toString().trim());

        final List<String> values = new LinkedList<String>();
        for (String value : list) {
            if (value.length() == 0 ||
                    (value.length() == 1 && value.charAt(0) == '"') ||
                    ( value.length() == 2 && "\"\"".equals(value))) {
                //如果是单个引号或空字符串,则跳过
                continue;
            }
            // Single quotes and empty pairs were skipped above, so a value that reaches this check
            // and starts and ends with a quote has at least three characters.
            if (value.charAt(0) == '"'
                    && value.charAt(value.length() - 1) == '"') {
                //如果是引号包起来的字符串,不分的单个字符串
                values.add(value);
            } else {
                // Unquoted text is cut at spaces and tabs only; other whitespace, such as a
                // newline, stays inside a word.
                for (String s : StringUtils.split(value, " \t")) {
                    if (s.length() != 0) {
                        values.add(s);
                    }
                }
            }
        }
        return values;
    }

    
    public FTField getField() {
        return field;
    }

    public double getBoost() {
        return boost;
    }

    public byte getOp() {
        return op;
    }

    public List<FTQuerySyntax> getSubQuerySymtax() {
        return subQuerySymtax;
    }
    
    public boolean isSegOp() {
        return segOp;
    }

    private FTQuerySyntax(
            FTField f, 
            double boost, 
            byte op, 
            boolean segOp,
            List<FTQuerySyntax> subQuerySymtax) {
        this.field = f;
        this.boost = boost;
        this.op = op;
        this.segOp = segOp;
        this.subQuerySymtax = subQuerySymtax;
    }
    
    
    // 终端结点的下级结果
    private FTField field;
    
    private byte op;  // 指当前的查询条件列表之间的逻辑标志。比如and or等
    
    /**
     * Weight of this node. When a value is split, the same boost is given to the inner node and to
     * each of its leaves.
     */
    private double boost;
    
    /**
     * Passed through from the leaf factory unchanged; leaves made by the two-argument factory
     * carry true.
     */
    private boolean segOp;
    
    // 中间结点的下级结果，list中的可能还是叶子结点
    private List<FTQuerySyntax> subQuerySymtax;

}
