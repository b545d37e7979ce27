package commercial.vildbjergcup;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Loads kotlin.* classes into the Robolectric sandbox too, so the app's Kotlin file, whose package
 * starts with kotlin., sees the sandbox's Android and Material classes.
 */
public class KotlinTestRunner extends RobolectricTestRunner {

    public KotlinTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        builder.packagesToNotAcquire.remove("kotlin.");
        // Sandboxes are shared between equal configurations, and packagesToNotAcquire takes no part
        // in that equality, so one more entry here keeps this configuration's sandbox apart.
        builder.doNotAcquireClass(KotlinTestRunner.class);
        return builder.build();
    }
}
