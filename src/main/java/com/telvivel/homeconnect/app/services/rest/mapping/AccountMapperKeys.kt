/*
 * Keeps the key names in one place so the filter checks and the later reads in
 * AccountInvitationsMapper look up the same entries; the ids and the timestamp are validated,
 * while transferSuperuserRights is read as optional.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

/**
 * Field names of the appliance invitations response read by AccountInvitationsMapper.
 */
object AccountMapperKeys {
    const val HOME_APPLIANCES = "homeAppliances"
    const val HOME_APPLIANCE_ID = "homeApplianceId"
    const val INVITATIONS = "invitations"
    const val INVITATION_ID = "invitationId"
    const val RECIPIENT_ID = "recipientId"
    const val TIMESTAMP = "timestamp"
    const val TRANSFER_SUPERUSER_RIGHTS = "transferSuperuserRights"
}
