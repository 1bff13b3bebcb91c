/*
 * Adds nothing: behaves exactly as ASTCProvider, with every capability flag false.
 */
package de.selredex.androidipcam.camera.provider.asct;

public class IPCA72500Provider extends ASTCProvider
{
}
