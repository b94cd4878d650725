/*
 * Stores an Account.LoginType as its string value for greenDAO and maps it back by scanning the
 * enum constants; a null or unknown stored string reads back as ANONYMOUS, and a null type is
 * stored as null.
 */
package com.telvivel.homeconnect.app.model.dao.converters

import com.telvivel.homeconnect.app.model.dao.Account
import org.greenrobot.greendao.converter.PropertyConverter

class LoginTypeConverter : PropertyConverter<Account.LoginType, String> {
    override fun convertToDatabaseValue(entityProperty: Account.LoginType?): String? {
        return entityProperty?.value
    }

    override fun convertToEntityProperty(databaseValue: String?): Account.LoginType {
        databaseValue?.let {
            for (loginType in Account.LoginType.values()) {
                if (loginType.value == databaseValue) {
                    return loginType
                }
            }
        }
        return Account.LoginType.ANONYMOUS
    }
}
