package net.milefen

import java.util.function.Supplier

/**
 * The peer certificates of a TLS connection, read only when first asked for ([certificateSource]
 * supplies the certificate chain).
 */
class CertificateHolder(@JvmField val certificateSource: Supplier<*>?)
