package com.evnetra.htjy.android;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test class as one flavour's build (its resource apk, so its package name): the class's
 * {@link Flavor}, else -Dflavor, else the default build (hy).
 */
public class FlavorTestRunner extends RobolectricTestRunner {

	/** hy, shu, shequ or htny. */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Flavor {
		String value();
	}

	private final String flavor;

	public FlavorTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		Flavor annotation = testClass.getAnnotation(Flavor.class);
		flavor = annotation != null ? annotation.value() : System.getProperty("flavor", "hy");
	}

	@Override
	protected Properties getBuildSystemApiProperties() {
		if ("hy".equals(flavor)) {
			return super.getBuildSystemApiProperties();
		}
		Properties properties = new Properties();
		try (InputStream in = FlavorTestRunner.class.getResourceAsStream("/flavors/" + flavor + ".properties")) {
			properties.load(in);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return properties;
	}
}
