/*
 * Section provider that emits one empty list of sections, then completes.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists

import rx.Observable

class EmptyActionsProvider(): SectionProvider {

    override val sections: Observable<List<List<SectionItem>>>
        get() {
            return Observable.just(listOf())
        }
}
