/*
 * AspectJ around-advice closure: run casts state[0], arguments[0] and arguments[1] to
 * BaseActivity, BaseActivity and Intent, unboxes arguments[2] to boolean, and calls
 * BaseActivity.proceedStartActivityForResultSync.
 */
package com.telvivel.homeconnect.app.base;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

@SuppressWarnings("WeakerAccess")
public class ResultBooleanCommandB extends AroundClosure {
	public ResultBooleanCommandB(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] arguments) {
		BaseActivity.proceedStartActivityForResultSync(((BaseActivity) this.state[0]), ((BaseActivity) arguments[0]), ((Intent) arguments[1]), Conversions.booleanValue(arguments[2]));
		return null;
	}
}
