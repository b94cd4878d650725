/*
 * Checks that eight certificate files bundled in the app's assets are exactly the expected ones by
 * comparing each file's SHA-512 digest with a stored hex string. checkAllCertificates opens every
 * asset and passes each stream to hashMatches. hashMatches rejects an empty expected value or a
 * null stream and otherwise calls computeSha512, which reads the stream fully, hex-encodes the
 * digest and closes the stream. The result is true only when all eight digests match, and any
 * failure to open or read a file is logged and turned into false.
 */
package com.telvivel.homeconnect.app.certificates

import android.content.Context
import android.text.TextUtils
import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

class CertificateVerifier {

    companion object {

        private val LOG = getLoggerForClass(CertificateVerifier::class.java)

        /* ssl certificates paths */
        const val CORE_HA_CERT_PATH = "certificates/core-ha.pem"
        /**
         * Paths are relative to the assets root because they are passed to context.assets.open,
         * and each pairs with the SHA-512 constant of the same prefix below.
         */
        const val ENTRUST_CHAIN_CERT_PATH = "certificates/entrust-chain.pem"
        const val WS_BUNDLE_CERT_PATH = "certificates/heimdall_ws_bundle_cert.pem"
        const val REST_AWS_CA_CERT_PATH = "certificates/heimdall_rest_aws_ca1.cer"
        const val SUB_SKIP_CERT_PATH = "certificates/sub.skip.crt.pem"
        const val APPLIANCE_CA_DEV_CERT_PATH = "certificates/appliance-ca-1.dev.crt"
        const val APPLIANCE_CA_CERT_PATH = "certificates/appliance-ca-1.crt"
        const val REU_PKI_CERT_PATH = "certificates/btmGateway/reu-pki.crt.pem"

        /* expected SHA-512 hashes of the certificate files */
        private const val CORE_HA_SHA512 =
            "8b462c19b7b13d5c8b8880cbbc068572f973361f3b211a6d05adca1ac2d9c652ec89c8d1946c1e064789ab427046fbb0a6ec359166b465a7e6db96900fdd7010"
        private const val ENTRUST_CHAIN_SHA512 =
            "774d1312e055a6cf8c008d57dfaee0fe49374ff1b19ff435adc07862ae10f5dfce380960b0906a416597a3c0e1968332a4162f9fd2f8449d21238936007b02ce"
        private const val WS_BUNDLE_SHA512 =
            "e762c0e8c8731738fa4da14ff9069489f35613db3e9e26ee5615525052fe03d294714d50aea74354644b7c26f66fbaabba1b0bb8db5bad863ed3d6102af9705e"
        private const val REST_AWS_CA_SHA512 =
            "35205b5bd20b61c32c75d9cd21eab933e0e868e2b0f0ef3467ef92069751b73bb2eac4e7c64fbc00880bd0c1eade9269b638da5d01c2da75d4b07620c2e63434"
        private const val SUB_SKIP_SHA512 =
            "d7ec88116731850b74beb668dba049f0a2fbfedcbecc4ecbc1ada32bf3b984a4eb9d8d21bf2924decda8ea6e5ac53f9be0cd5e6e9c7bbe28e21f89b7384ac650"
        private const val APPLIANCE_CA_DEV_SHA512 =
            "347e3106f8eca22d9aef1c6a1d5a3420d6cee7cf6543ab7a0a2559deb18412c0d6a53216ffc531247e12e91a558e0ec57c9bf496f268663be950d269b2a7c91b"
        private const val APPLIANCE_CA_SHA512 =
            "0b621f73ef8af185c3393777246d91e6e26cdb67e116066c7dfc6862f3acef96f9e8ecc5aa6970d36ff08933abf74405c2ff208a3fc1585b54ce34bc674a63df"
        private const val REU_PKI_SHA512 =
            "958620e196d494e261ebda91dd9973eaf0ef3189418bc914a01122f75bbdb09c7106507eaa93c6cf04775da1105bb7121de82b32d7da7fbf15c1388e3f2d59e9"

        @JvmStatic
        fun checkAllCertificates(context: Context): Boolean {
            try {
                // A missing asset makes assets.open throw, and that exception lands in the catch
                // below and yields false.
                val coreHaSha512Verified =
                    hashMatches(CORE_HA_SHA512, context.assets.open(CORE_HA_CERT_PATH))
                val entrustChainSha512Verified =
                    hashMatches(ENTRUST_CHAIN_SHA512, context.assets.open(ENTRUST_CHAIN_CERT_PATH))
                val websocketSha512Verified =
                    hashMatches(WS_BUNDLE_SHA512, context.assets.open(WS_BUNDLE_CERT_PATH))
                val headmallAwsCaSha512Verified =
                    hashMatches(REST_AWS_CA_SHA512, context.assets.open(REST_AWS_CA_CERT_PATH))
                val subSkipSha512Verified =
                    hashMatches(SUB_SKIP_SHA512, context.assets.open(SUB_SKIP_CERT_PATH))
                val applianceCaDevSha512Verified =
                    hashMatches(
                        APPLIANCE_CA_DEV_SHA512,
                        context.assets.open(APPLIANCE_CA_DEV_CERT_PATH)
                    )
                val applianceCaSha512Verified =
                    hashMatches(APPLIANCE_CA_SHA512, context.assets.open(APPLIANCE_CA_CERT_PATH))
                val reuPkiSha512Verified =
                    hashMatches(REU_PKI_SHA512, context.assets.open(REU_PKI_CERT_PATH))

                val certificatesVerified = coreHaSha512Verified &&
                        entrustChainSha512Verified &&
                        websocketSha512Verified &&
                        headmallAwsCaSha512Verified &&
                        subSkipSha512Verified &&
                        applianceCaDevSha512Verified &&
                        applianceCaSha512Verified &&
                        reuPkiSha512Verified

                // A mismatch is only logged at debug level, and the caller decides what to do with
                // false.
                if (!certificatesVerified) {
                    LOG.debug("Certificates are invalid!")
                }

                return certificatesVerified

            } catch (e: Exception) {
                LOG.debug("Can't read certificates!")
            }
            // Reached only through the catch, so being unable to read any file counts as not
            // verified.
            return false
        }

        /**
         * The comparison ignores case, so an uppercase expected string still matches the lowercase
         * hex from computeSha512.
         */
        private fun hashMatches(sha512String: String?, inputStream: InputStream?): Boolean {
            return !TextUtils.isEmpty(sha512String) && inputStream != null && computeSha512(inputStream).equals(
                sha512String,
                true
            )
        }

        /**
         * Each byte becomes two lowercase hex digits, giving 128 characters for the 64-byte
         * digest; for example 0x0A gives "0a", and the signed byte -1 gives "ff" because the
         * formatter treats a negative Byte as unsigned.
         */
        private fun computeSha512(inputStream: InputStream): String {
            try {
                val messageDigest = MessageDigest.getInstance("SHA-512")

                // The whole file is loaded into memory and digested in one call.
                val ba = inputStream.readBytes()
                val digestBytes = messageDigest.digest(ba)
                return digestBytes.joinToString("") { "%02x".format(it) }

            } catch (e: IOException) {
                // The IOException is rethrown unchecked, and checkAllCertificates catches it as
                // Exception.
                throw RuntimeException("Unable to process file for MD5", e)
            } finally {
                // The stream is closed whether hashing succeeds or throws, so callers never close
                // it themselves.
                inputStream.close()
            }
        }
    }
}
