/*
 * Inherits all parent provider behaviour, enabling only day/night switching; presets, pan-tilt,
 * zoom and tours stay off.
 */
package de.selredex.androidipcam.camera.provider.hikvision;

public class IPCA53000Provider extends HikvisionProvider
{

	public IPCA53000Provider()
	{
		this.hasDayNight = true;
		this.hasPreset = false;
		this.hasPanTilt = false;
		this.hasZoom = false;
		this.hasTour = false;
	}
}
