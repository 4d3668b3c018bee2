/*
 * Used as the Walker over a freshly cloned condition tree to re-link shared parameters. For each
 * Comparison it checks both operands: the first Parameter seen at a given position is remembered,
 * and any later operand Parameter with that position is replaced by the remembered object.
 * Instances keep the position map between calls, so one walker applied to several clones links
 * parameters across all of them.
 */
package com.netease.backend.db.sql.condition;

import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.expression.Walker;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ConditionCloneWalker  implements Walker {

	// 参数位置与参数引用的映射表
	 private Map<Integer, Parameter> paramPosMap = new HashMap<Integer, Parameter>();
	 
	/**
	 * A null expression returns true so the walk carries on; Comparisons return false so the walk
	 * does not go below them; every other expression returns true so its children are visited.
	 */
	public boolean walk(Expression expr) {
		if (expr == null) { 
			return true;
		}
		
		try {
			if (expr instanceof Comparison) {
				Comparison comp = (Comparison) expr;
				if (comp != null) {
					Expression compExpr = comp.getLeftExpression();
					if (compExpr != null && compExpr instanceof Parameter) {
						Parameter param = (Parameter) compExpr;
						// Same position already seen, so this operand is swapped for the earlier
						// Parameter object, making both comparisons share one instance.
						if (paramPosMap.containsKey(param.getPosition())) {
							comp.setLeftExpression(paramPosMap.get(param.getPosition()));
						} else {
							paramPosMap.put(param.getPosition(), param);	
						}
					}
					compExpr = comp.getRightExpression();
					if (compExpr != null && compExpr instanceof Parameter) {
						Parameter param = (Parameter) compExpr;
						if (paramPosMap.containsKey(param.getPosition())) {
							comp.setRightExpression(paramPosMap.get(param.getPosition()));
						} else {
							paramPosMap.put(param.getPosition(), param);	
						}
					}
				}
				return false;
			}
			return true;
		} catch(SQLException e) {
			// A failure while reading positions is printed and returns false, so the walk skips
			// that node's children.
			e.printStackTrace();
		}
		return false;
	}

}
