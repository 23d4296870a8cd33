/*
 * Builds a Typeface from one font family object by calling Typeface's
 * createFromFamiliesWithDefault through reflection. The superclass supplies mFontFamily and
 * mCreateFromFamiliesWithDefault, and this class overrides how that method is looked up; both must
 * be set before createFromFamiliesWithDefault is called.
 */
package app.core;

import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompatApi26Impl;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TypefaceCompatApi21 extends TypefaceCompatApi26Impl {

    @Override
    public Typeface createFromFamiliesWithDefault(Object family) {
        // The family is wrapped in a one-element array of the family class, and "sans-serif" and
        // the two -1 values fill the remaining parameters. Access errors and exceptions thrown by
        // the call are rethrown unchecked.
        try {
            Object paramArray = Array.newInstance(mFontFamily, 1);
            Array.set(paramArray, 0, family);
            return (Typeface) mCreateFromFamiliesWithDefault.invoke(null, paramArray, "sans-serif", -1, -1);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Method obtainCreateFromFamiliesWithDefaultMethod(Class<?> fontFamily) throws NoSuchMethodException {
        Class<Typeface> typefaceClass = Typeface.class;
        // The array instance is made only to get the array class for the signature (family[],
        // String, int, int); setAccessible lets the call go through even if the method is not
        // public.
        Object paramsArray = Array.newInstance(fontFamily, 1);
        Class[] params = new Class[]{paramsArray.getClass(), String.class, Integer.TYPE, Integer.TYPE};
        Method method = typefaceClass.getDeclaredMethod("createFromFamiliesWithDefault", params);
        method.setAccessible(true);
        return method;
    }
}
