// Stand-in for the xUtils 2 DB library, written for this project (not the maker's code).
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the table an entity class is stored in. Without it the class's simple name is used.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    /**
     * No default here, so it must always be given. xUtils defaults it to empty and then takes the
     * name from the class.
     */
    String name();
}
