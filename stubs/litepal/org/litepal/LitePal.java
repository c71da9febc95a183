// Stands in for LitePal 1.x (org.litepal.LitePal), which no registry serves: remembers the application
// context and opens the database that assets/litepal.xml names (dbname, version) over
// android.database.sqlite. Tables are made per model class, as DataSupport says.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext != LitePal.context && helper != null) {
            helper.close();
            helper = null;
            org.litepal.crud.DataSupport.forgetTables();
        }
        LitePal.context = appContext;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return context;
    }

    /** The database named in assets/litepal.xml ("litepal" without it), opened on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            String dbName = "litepal";
            int version = 1;
            // When litepal.xml is missing or unreadable, this stub keeps the default name and
            // version, whereas LitePal throws.
            try (InputStream in = getContext().getAssets().open("litepal.xml")) {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "dbname".equals(parser.getName())) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if (event == XmlPullParser.START_TAG && "version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    }
                }
            } catch (Exception ignored) {
                // no litepal.xml: the defaults stand
            }
            if (!dbName.endsWith(".db")) {
                dbName = dbName + ".db";
            }
            // Both callbacks are empty in this stub. LitePal creates the mapped tables in onCreate
            // and alters them on a version change in onUpgrade.
            helper = new SQLiteOpenHelper(getContext(), dbName, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
