/*
 * Adds nothing: behaves exactly as ASTCProvider, with every capability flag false.
 */
package de.selredex.androidipcam.camera.provider.asct;

public class TVIP91100Provider extends ASTCProvider
{
}
