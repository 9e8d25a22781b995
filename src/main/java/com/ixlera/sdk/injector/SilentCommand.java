/*
 * Holds a method call read by Gson from the class_name, method_name and method_parameters keys,
 * which validate checks before use. getMethodParameterList sorts the stored list in place by each
 * parameter's index and returns that same list. Callers therefore get the parameters in call
 * order, and changes to the returned list change the command.
 */
package com.ixlera.sdk.injector;

import com.google.gson.annotations.SerializedName;
import com.ixlera.sdk.injector.net.exception.Validable;
import com.ixlera.sdk.injector.net.exception.ValidationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Ixlera Silent Command
 *
 * Silent command describes a method to call
 * by class name, method name and parameters.
 */
public class SilentCommand implements Validable {

    @SerializedName("class_name")
    private String className;

    @SerializedName("method_name")
    private String methodName;

    @SerializedName("method_parameters")
    private List<MethodParameter> methodParameters = new ArrayList<>();

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public List<MethodParameter> getMethodParameterList() {
        // The sort changes the field on every call. For example, parameters stored with indexes 2,
        // 0, 1 come back as 0, 1, 2, and equal indexes keep their stored order because
        // Collections.sort is stable.
        Collections.sort(methodParameters, new Comparator<MethodParameter>() {
            @Override
            public int compare(MethodParameter methodParameter, MethodParameter methodParameter2) {
                return Integer.compare(methodParameter.getIndex(), methodParameter2.getIndex());
            }
        });
        return methodParameters;
    }

    @Override
    public void validate() {
        try {
            // Checks stop at the first failure: class name first, then method name, then each
            // parameter in stored order.
            if (className == null || className.isEmpty()) {
                throw ValidationException.createEmptyFieldException("class name");
            } else if (methodName == null || methodName.isEmpty()) {
                throw ValidationException.createEmptyFieldException("method name");
            }else {
                for (MethodParameter methodParameter : methodParameters) {
                    methodParameter.validate();
                }
            }
        } catch (Throwable throwable) {
            // The original exception from the checks, including a parameter's, is rethrown as is,
            // even if it is checked, rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows validation errors without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
