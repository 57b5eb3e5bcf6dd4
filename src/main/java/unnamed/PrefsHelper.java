/*
 * Reads and writes private SharedPreferences files by name, choosing the typed getter or setter
 * from the runtime type of the value or default. A single String key handles one entry, while a
 * String[] key handles parallel arrays matched by index. Both methods are synchronized on the
 * class, so their calls never interleave.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {
	public static synchronized void putPref(Context context, String prefsName, Object key, Object value)
	  {
	    // Mode 0 is Context.MODE_PRIVATE.
	    SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(prefsName, 0).edit();
	    int i;
	    if ((key instanceof String)) {
	      if ((value instanceof Boolean)) {
	    	  editor.putBoolean(String.valueOf(key), ((Boolean)value).booleanValue());
	      } else if ((value instanceof Float)) {
	    	  editor.putFloat(String.valueOf(key), ((Float)value).floatValue());
	      } else if ((value instanceof Integer)) {
	    	  editor.putInt(String.valueOf(key), ((Integer)value).intValue());
	      } else if ((value instanceof Long)) {
	    	  editor.putLong(String.valueOf(key), ((Long)value).longValue());
	      } else {
	        // Any other value type, null included, is stored in its string form, so a null value
	        // is saved as the text "null".
	        editor.putString(String.valueOf(key), String.valueOf(value));
	      }
	    } else if ((key instanceof String[])) {
	      String[] keys = (String[])key;
	      if ((value instanceof Boolean[])) {
	        Boolean[] booleanValues = (Boolean[])value;
	        // The loop runs over keys.length, so the value array must be at least as long; any
	        // extra values are ignored.
	        for (i = 0; i < keys.length; i++)
	        	editor.putBoolean(keys[i], booleanValues[i]);
	      } else if ((value instanceof Float[])) {
	        Float[] floatValues = (Float[])value;
	        for (i = 0; i < keys.length; i++)
	        	editor.putFloat(keys[i], floatValues[i]);
	      } else if ((value instanceof Integer[])) {
	        Integer[] integerValues = (Integer[])value;
	        for (i = 0; i < keys.length; i++)
	        	editor.putInt(keys[i], integerValues[i]);
	      } else if ((value instanceof Long[])) {
	        Long[] longValues = (Long[])value;
	        for (i = 0; i < keys.length; i++)
	        	editor.putLong(keys[i], longValues[i]);
	      } else {
	        // Any other value is cast to String[], which throws if it is not one.
	        String[] stringValues = (String[])value;
	        for (i = 0; i < keys.length; i++)
	        	editor.putString(keys[i], stringValues[i]);
	      }
	    }
	    // The commit still runs when the key is neither a String nor a String[] and nothing was
	    // put; commit writes synchronously before it returns.
	    editor.commit();
	  }

	  /**
	   * Returns a boxed value of the default's type, or an array of them, which callers must cast.
	   * If a stored entry has a different type than the default, the SharedPreferences getter
	   * throws ClassCastException.
	   */
	  public static synchronized Object getPref(Context context, String prefsName, Object key, Object defaultValue)
	  {
	    SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(prefsName, 0);
	    Object result;
	    int i;
	    if ((key instanceof String)) {
	      // A null default matches no instanceof test and falls through to getString, which
	      // returns null when the key is absent.
	      if ((defaultValue instanceof Boolean)) {
	        result = Boolean.valueOf(preferences.getBoolean(String.valueOf(key), 
	          ((Boolean)defaultValue).booleanValue()));
	      }
	      else if ((defaultValue instanceof Float)) {
	        result = Float.valueOf(preferences.getFloat(String.valueOf(key), 
	          ((Float)defaultValue).floatValue()));
	      }
	      else if ((defaultValue instanceof Integer)) {
	        result = Integer.valueOf(preferences.getInt(String.valueOf(key), 
	          ((Integer)defaultValue).intValue()));
	      }
	      else if ((defaultValue instanceof Long)) {
	        result = Long.valueOf(preferences.getLong(String.valueOf(key), 
	          ((Long)defaultValue).longValue()));
	      }
	      else result = preferences.getString(String.valueOf(key), 
	          (String)defaultValue);
	    } else {
	      // Any key that is not a String is cast to String[] here, so other key types throw.
	      String[] keys = (String[])key;
	      if ((defaultValue instanceof Boolean[])) {
	        Boolean[] defaultValues = (Boolean[])defaultValue;
	        // The result is sized by the defaults and the loop by the keys: more keys than
	        // defaults throws, and fewer leaves trailing null entries.
	        Boolean[] values = new Boolean[defaultValues.length];
	        result = values;
	        for (i = 0; i < keys.length; i++)
	          values[i] = new Boolean(preferences.getBoolean(keys[i], 
	            defaultValues[i].booleanValue()));
	      }
	      else if ((defaultValue instanceof Float[])) {
	        Float[] defaultValues = (Float[])defaultValue;
	        Float[] values = new Float[defaultValues.length];
	        result = values;
	        for (i = 0; i < keys.length; i++)
	          values[i] = new Float(preferences.getFloat(keys[i], 
	            defaultValues[i].floatValue()));
	      }
	      else if ((defaultValue instanceof Integer[])) {
	        Integer[] defaultValues = (Integer[])defaultValue;
	        Integer[] values = new Integer[defaultValues.length];
	        result = values;
	        for (i = 0; i < keys.length; i++)
	          values[i] = new Integer(preferences.getInt(keys[i], 
	            defaultValues[i].intValue()));
	      }
	      else if ((defaultValue instanceof Long[])) {
	        Long[] defaultValues = (Long[])defaultValue;
	        Long[] values = new Long[defaultValues.length];
	        result = values;
	        for (i = 0; i < keys.length; i++)
	          values[i] = new Long(preferences.getLong(keys[i], 
	            defaultValues[i].longValue()));
	      } else {
	        String[] defaultValues = (String[])defaultValue;
	        String[] values = new String[defaultValues.length];
	        result = values;
	        // If both the stored value and its default are missing, null is passed to new String,
	        // which throws, so every default entry must be non-null.
	        for (i = 0; i < keys.length; i++)
	          values[i] = new String(preferences.getString(keys[i], 
	            defaultValues[i]));
	      }
	    }
	    return result;
	  }
}
