package com.talvevex.twxq.ui.widget.dialog;

/**
 * The SMS verification for an award exchange: the same dialog as ExchangeVerificationDialog.
 */
public class SMCAwardVerificationDialog extends ExchangeVerificationDialog {
}
