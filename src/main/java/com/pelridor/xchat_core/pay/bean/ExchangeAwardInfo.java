package com.pelridor.xchat_core.pay.bean;

/**
 * The answer to a diamond-to-gold exchange: the wallet as the exchange left it.
 */
public class ExchangeAwardInfo extends WalletInfo {
}
