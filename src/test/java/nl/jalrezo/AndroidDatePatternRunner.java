package nl.jalrezo;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Test runner: on a device java.text.SimpleDateFormat takes ICU's pattern letters (as 'c', the
 * stand-alone weekday); the JVM's, which Robolectric hands the app, refuses them. This runner has
 * the named app classes create {@link IcuSimpleDateFormat} instead, which formats a pattern the
 * JVM refuses with the ICU of the Android jar, as the device does.
 */
public class AndroidDatePatternRunner extends RobolectricTestRunner {

    public AndroidDatePatternRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedClass("nl.jalrezo.fragment.EpgTimelineFragment")
                .addClassNameTranslation(SimpleDateFormat.class.getName(), IcuSimpleDateFormat.class.getName())
                .build();
    }

    public static class IcuSimpleDateFormat extends SimpleDateFormat {
        private final android.icu.text.SimpleDateFormat icu;

        public IcuSimpleDateFormat() {
            icu = null;
        }

        public IcuSimpleDateFormat(String pattern) {
            this(pattern, Locale.getDefault());
        }

        public IcuSimpleDateFormat(String pattern, DateFormatSymbols symbols) {
            super(pattern, symbols);
            icu = null;
        }

        public IcuSimpleDateFormat(String pattern, Locale locale) {
            super(jvmTakes(pattern) ? pattern : "", locale);
            icu = jvmTakes(pattern) ? null : new android.icu.text.SimpleDateFormat(pattern, locale);
        }

        private static boolean jvmTakes(String pattern) {
            try {
                new SimpleDateFormat(pattern);
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

        @Override
        public StringBuffer format(Date date, StringBuffer to, FieldPosition position) {
            if (icu == null) {
                return super.format(date, to, position);
            }
            icu.setTimeZone(android.icu.util.TimeZone.getTimeZone(getTimeZone().getID()));
            return to.append(icu.format(date));
        }
    }
}
