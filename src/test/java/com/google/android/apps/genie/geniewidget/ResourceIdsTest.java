/*
 * Walks each nested class of R by reflection and, for each static field, asks the runtime
 * Resources for the name behind that id. The name must be the package, the nested class name as
 * the type and the field name. A plain Application runs the test.
 */
package com.google.android.apps.genie.geniewidget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every R field names the resource that the compiled resources.apk holds under that id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

  @Test
  public void everyRFieldMatchesTheCompiledResource() throws Exception {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        String expected = "com.google.android.apps.genie.geniewidget:"
            + type.getSimpleName() + "/" + field.getName();
        // getResourceName throws for an id it does not know, so an unknown id fails as an
        // exception rather than as a mismatch.
        assertEquals(expected, res.getResourceName(field.getInt(null)));
      }
    }
  }
}
