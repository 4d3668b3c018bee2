/*
 * Wraps a query parameter as a graph value vertex. Its value exists only once the parameter is
 * set, and it can hold one equal or unequal literal or parameter that isValid checks against it.
 * getExpression returns the parameter itself, while getValue reads its current value.
 */
package com.netease.backend.db.sql.utils.graph;

import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.value.Value;

public class ParameterValueVertex extends ValueVertex {
    private Parameter param;
    private Value equalValue;
    private Parameter equalParam;
    private Value unequalValue;
    private Parameter unequalParam;

    public ParameterValueVertex(Parameter param) {
        this.param = param;
    }
    public ParameterValueVertex(Parameter param, Value value) {
        this.param = param;
        this.equalValue = value;
    }

    public ParameterValueVertex(Parameter param, Parameter equalParameter) {
        this.param = param;
        this.equalParam = equalParameter;
    }
    public Parameter getParameter() {
        return this.param;
    }

    public Expression getExpression() {
        return this.param;
    }

    public boolean valueAvailable() {
        return param.hasSet();
    }

    public void setEqualValue(Value value) {
        this.equalValue = value;
    }

    public void setEqualParameter(Parameter param) {
        this.equalParam = param;
    }

    public void setUnequalValue(Value value) {
        this.unequalValue = value;
    }
    public void setUnequalParameter(Parameter param) {
        this.unequalParam = param;
    }

    /**
     * Exceptions from reading the parameter are printed and swallowed, so callers get null
     * instead.
     */
    @Override
    public Value getValue() {
        Value value = null;
        try {
            value = param.getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Only the first constraint present, in the order equal literal, equal parameter, unequal
     * literal, unequal parameter, is checked. An unset parameter, an unset partner parameter, no
     * constraint or an exception while reading all give true. For example, equalValue 3 with the
     * parameter set to 4 gives false.
     */
    public boolean isValid() {
        if (param.hasSet()) {
            try {
                if (equalValue != null) {
                    return equalValue.equals(param.getValue());
                }
                if (equalParam != null && equalParam.hasSet()) {
                    return param.getValue().equals(equalParam.getValue());
                }
                if (unequalValue != null) {
                    return !unequalValue.equals(param.getValue());
                }
                if (unequalParam != null && unequalParam.hasSet()) {
                    return !param.getValue().equals(unequalParam.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
