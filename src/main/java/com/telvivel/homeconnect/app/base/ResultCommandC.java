/*
 * AspectJ around-advice closure: run casts state[0] and arguments[0] to BaseActivity and
 * arguments[1] to Intent, then calls BaseActivity.proceedStartActivityOne.
 */
package com.telvivel.homeconnect.app.base;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("WeakerAccess")
public class ResultCommandC extends AroundClosure {
	public ResultCommandC(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] arguments) {
		BaseActivity.proceedStartActivityOne(((BaseActivity) this.state[0]), ((BaseActivity) arguments[0]), ((Intent) arguments[1]));
		return null;
	}
}
