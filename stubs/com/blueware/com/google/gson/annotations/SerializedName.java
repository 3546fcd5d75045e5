// Stand-in for the OneAPM agent's shaded copy of Gson's @SerializedName. Like the shaded copy,
// the plain com.google.gson.Gson does not read it.
package com.blueware.com.google.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface SerializedName {
    String value();
}
