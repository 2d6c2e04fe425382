/*
 * Empty class; AppRecommendDialog extends it and inherits nothing from it.
 */
package app.rate.dialog;

public class RecommendDialogBase {}
