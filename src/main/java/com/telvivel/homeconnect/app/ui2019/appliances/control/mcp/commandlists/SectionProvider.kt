/*
 * Supplies command entries as an observable list of groups.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists

import rx.Observable

interface SectionProvider {
    val sections: Observable<List<List<SectionItem>>>
}
