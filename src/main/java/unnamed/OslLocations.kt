package unnamed

/** Paid on leaving: the on-street (osl) integration is on, beside isPrepago for scan-and-pay. */
fun LocationModel.isOslLocation(): Boolean = onDemandIntegrations.osl.isEnabled
