/*
 * A Robolectric runner that copies the default instrumentation settings and widens only which
 * classes its sandbox loader acquires. Every other query is answered by the default settings
 * object d.
 */
package org.briviro.core;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.ClassDetails;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.MethodRef;

/**
 * Robolectric leaves every javax.* class to the JVM's own loader, outside its Android sandbox; our
 * J2ME classes (javax.microedition, javax.wireless) use Android and the app, so this runner has the
 * sandbox load them too.
 */
public class JmeRunner extends RobolectricTestRunner {
	public JmeRunner(Class<?> c) throws InitializationError { super(c); }

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
		// The default settings for this test method; every override below defers to it except the
		// acquire check.
		final InstrumentationConfiguration d = super.createClassLoaderConfig(m);
		// The constructor's list arguments are left empty and null, and the overrides below answer
		// from d instead.
		return new InstrumentationConfiguration(d.classNameTranslations(), d.methodsToIntercept(), Collections.<String>emptyList(), Collections.<String>emptyList(),
				Collections.<String>emptyList(), Collections.<String>emptyList(), Collections.<String>emptyList(),
				Collections.<String>emptyList(), null) {
			@Override public boolean shouldAcquire(String name) {
				// A prefix match on the two J2ME package roots; any other name gets d's answer.
				return name.startsWith("javax.microedition.") || name.startsWith("javax.wireless.") || d.shouldAcquire(name);
			}
			@Override public boolean shouldInstrument(ClassDetails c) { return d.shouldInstrument(c); }
			@Override public boolean shouldAcquireResource(String n) { return d.shouldAcquireResource(n); }
			@Override public Set<MethodRef> methodsToIntercept() { return d.methodsToIntercept(); }
			@Override public Map<String, String> classNameTranslations() { return d.classNameTranslations(); }
			@Override public String remapParamType(String t) { return d.remapParamType(t); }
			@Override public String remapParams(String t) { return d.remapParams(t); }
			@Override public String mappedTypeName(String t) { return d.mappedTypeName(t); }
			// Equality and hash follow d, so this wrapper compares equal to the default settings
			// it wraps.
			@Override public boolean equals(Object o) { return o == this || d.equals(o); }
			@Override public int hashCode() { return d.hashCode(); }
		};
	}
}
