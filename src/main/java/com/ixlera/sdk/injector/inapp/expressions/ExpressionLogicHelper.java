/*
 * Decides whether one event parameter satisfies a trigger condition. isConditionFullfiled looks
 * the key up in the event's params and hands the value to evaluateValueCondition. That method
 * picks a string, boolean, number or date evaluator by comparing the type text with ValueType
 * names and by checking the value's runtime class. Each evaluator maps the comparison text to an
 * operator enum and compares the value against value.getConstant(). A missing key, an unmatched
 * type, an unhandled operator or an exception caught inside an evaluator all give false.
 */
package com.ixlera.sdk.injector.inapp.expressions;

import com.ixlera.sdk.event.Event;
import com.ixlera.sdk.injector.inapp.net.model.eventTrigger.Value;

import java.util.Arrays;
import java.util.List;

import org.joda.time.base.AbstractInstant;
import org.joda.time.DateTime;

public class ExpressionLogicHelper {

    /**
     * Comparison is case-insensitive: both sides are lowercased for every operator except REGEXP,
     * whose pattern is used as given against the lowercased event value. IN and NOT_IN split the
     * constant on commas without trimming, so "a,b" holds "b" but "a, b" holds " b". A constant
     * that is not a String makes both IN and NOT_IN return false.
     */
    private static boolean evaluateStringCondition(String eventValue, String comparisonType, String valueType, Value value) {
        if (valueType.equals(ValueType.STRING_ONE.name())) {
            StringLogic type = StringLogic.getByType(comparisonType);
            try {
                eventValue = eventValue.toLowerCase();
                // A null constant throws here, and the catch below turns that into false.
                String valueConstant = value.getConstant().toString().toLowerCase();
                switch (type) {
                    case EQUAL:
                        return eventValue.equals(valueConstant);
                    case NOT_EQUAL:
                        return !eventValue.equals(valueConstant);
                    case CONTAIN:
                        return eventValue.contains(valueConstant);
                    case NOT_CONTAIN:
                        return !eventValue.contains(valueConstant);
                    case IN:
                        if (value.getConstant() instanceof String) {
                            List<String> items = Arrays.asList(((String) value.getConstant()).toLowerCase().split(","));
                            return items.contains(eventValue);
                        }
                        return false;
                    case NOT_IN:
                        if (value.getConstant() instanceof String) {
                            List<String> items = Arrays.asList(((String) value.getConstant()).toLowerCase().split(","));
                            return !items.contains(eventValue);
                        }
                        return false;
                    case REGEXP:
                        // matches() must cover the whole lowercased value. An invalid pattern or a
                        // constant that is not a String throws and yields false.
                        return eventValue.matches((String) value.getConstant());
                    case ENDS_WITH:
                        return eventValue.endsWith(valueConstant);
                    case STARTS_WITH:
                        return eventValue.startsWith(valueConstant);
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * String checks need a String event value, and number checks need an Integer, Float or Double,
     * so a Long parameter never reaches the number evaluator. Boolean and date checks accept any
     * object and test the type themselves.
     */
    private static boolean evaluateValueCondition(Object eventObject, String comparisonType, String valueType, Value value) {
        if (valueType.equals(ValueType.STRING_ONE.name()) && eventObject instanceof String) {
            return evaluateStringCondition((String) eventObject, comparisonType, valueType, value);

        } else if (valueType.equals(ValueType.BOOL.name())) {
            return evaluateBoolCondition(eventObject, comparisonType, valueType, value);

        } else if (valueType.equals(ValueType.NUMBER_ONE.name()) && (eventObject instanceof Integer || eventObject instanceof Float || eventObject instanceof Double)) {
            return evaluateNumberCondition(eventObject, comparisonType, valueType, value);

        } else if (valueType.equals(ValueType.DATE_ONE.name())) {
            return evaluateDateCondition(eventObject, comparisonType, valueType, value);
        }
        return false;
    }

    /**
     * Only Long (epoch milliseconds) or String event values are compared, and Joda's DateTime
     * constructor parses strings as ISO-8601. The constant is converted the same way, and an
     * unparseable value throws and yields false. Equal instants are neither LESS nor MORE.
     */
    private static boolean evaluateDateCondition(Object eventObject, String comparisonType, String valueType, Value value) {
        try {
            DateLogic type = DateLogic.getByType(comparisonType);

            if ((eventObject instanceof Long || eventObject instanceof String)) {
                AbstractInstant eventTime = new DateTime(eventObject);
                DateTime comparisonTime = new DateTime(value.getConstant());

                switch (type) {
                    case LESS:
                        return eventTime.isBefore(comparisonTime);
                    case MORE:
                        return eventTime.isAfter(comparisonTime);
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * The event number is widened to double, but the constant is cast to Double, so a constant
     * deserialized as another Number type throws and yields false. EQUAL uses Double.equals, so
     * event 5 (Integer) against constant 5.0 compares 5.0 with 5.0 and is true. Double.equals also
     * treats 0.0 and -0.0 as different.
     */
    private static boolean evaluateNumberCondition(Object eventObject, String comparisonType, String valueType, Value value) {
        if (valueType.equals(ValueType.NUMBER_ONE.name())) {
            NumberLogic type = NumberLogic.getByType(comparisonType);

            try {
                Double eventNumber = ((Number) eventObject).doubleValue();
                Double valueNumber = (Double) value.getConstant();

                switch (type) {
                    case MORE:
                        return eventNumber.doubleValue() > valueNumber.doubleValue();
                    case LESS:
                        return eventNumber.doubleValue() < valueNumber.doubleValue();
                    case EQUAL:
                        return eventNumber.equals(valueNumber);
                    case NOT_EQUAL:
                        return !eventNumber.equals(valueNumber);
                    case LESS_OR_EQUAL:
                        return eventNumber.doubleValue() <= valueNumber.doubleValue();
                    case MORE_OR_EQUAL:
                        return eventNumber.doubleValue() >= valueNumber.doubleValue();
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * An absent key returns false before any operator is tried, so DOES_NOT_EXIST is never true
     * for a missing key. A key that is present with a null value still reaches evaluation.
     */
    public static boolean isConditionFullfiled(Event event, String key, String comparisonType, String typeValue, Value value) {
        if (event.getParams().containsKey(key)) {
            return evaluateValueCondition(event.getParams().get(key), comparisonType, typeValue, value);
        }
        return false;
    }

    private static boolean evaluateBoolCondition(Object eventObject, String comparisonType, String valueType, Value value) {
        if (valueType.equals(ValueType.BOOL.name())) {

            BoolLogic type = BoolLogic.getByType(comparisonType);

            try {
                // EXISTS and DOES_NOT_EXIST depend on nullness alone and are checked before the
                // Boolean type test. IS_TRUE and IS_FALSE need an actual Boolean, so the string
                // "true" gives false.
                if (type == BoolLogic.EXISTS) {
                    return eventObject != null;
                }
                if (type == BoolLogic.DOES_NOT_EXIST) {
                    return eventObject == null;
                }

                if (eventObject instanceof Boolean) {
                    switch (type) {
                        case IS_TRUE:
                            return (Boolean) eventObject;
                        case IS_FALSE:
                            return !(Boolean) eventObject;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

}
