/*
 * Builds a command that ignores its input and emits a single null.
 */
package com.telvivel.homeconnect.app.utils

import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import rx.Observable
import rx.functions.Func1

fun create(): Command {
    return FunctionCommand(Func1<Any, Observable<*>> { Observable.just(null) })
}
