package com.ixlera.sdk.injector;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ixlera.sdk.injector.net.exception.Validable;
import com.ixlera.sdk.injector.net.exception.ValidationException;

/**
 * One argument of a silent command: its position, its Java type name ("int", "boolean",
 * "java.lang.String", any class name) and its value as text (JSON for types other than String).
 */
public class MethodParameter implements Validable {

    @SerializedName("index")
    private int index;

    @SerializedName("type")
    private String type;

    @SerializedName("value")
    private String value;

    public int getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * The class this parameter is declared as; primitive names give the primitive classes.
     */
    public Class<?> getParameterClass() throws ClassNotFoundException {
        switch (type) {
            case "int":
                return int.class;
            case "long":
                return long.class;
            case "short":
                return short.class;
            case "byte":
                return byte.class;
            case "float":
                return float.class;
            case "double":
                return double.class;
            case "boolean":
                return boolean.class;
            case "char":
                return char.class;
            default:
                return Class.forName(type);
        }
    }

    /**
     * The value as an instance of the parameter's class: a String as is, anything else read from
     * JSON. A null value gives null.
     */
    public Object getParsedValue(Gson gson) throws ClassNotFoundException {
        Class<?> parameterClass = getParameterClass();
        if (value == null || parameterClass == String.class) {
            return value;
        }
        if (parameterClass == char.class || parameterClass == Character.class) {
            return value.isEmpty() ? null : value.charAt(0);
        }
        return gson.fromJson(value, boxed(parameterClass));
    }

    private static Class<?> boxed(Class<?> parameterClass) {
        if (!parameterClass.isPrimitive()) {
            return parameterClass;
        }
        if (parameterClass == int.class) return Integer.class;
        if (parameterClass == long.class) return Long.class;
        if (parameterClass == short.class) return Short.class;
        if (parameterClass == byte.class) return Byte.class;
        if (parameterClass == float.class) return Float.class;
        if (parameterClass == double.class) return Double.class;
        return Boolean.class;
    }

    @Override
    public void validate() {
        if (type == null || type.isEmpty()) {
            throw ValidationException.createEmptyFieldException("parameter type");
        }
    }
}
