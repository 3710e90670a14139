/*
 * Loads two logo images and draws each one centred on the full 176x208 area, the first over dark
 * grey and the second over white. Two separate paint methods let the first and second logo be
 * shown one at a time.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**LOGO场景，绘制两个logo
 */
public final class LogoScreen {

	private Image firstLogo;								//第一个logo图片
	private Image secondLogo;								//第二个logo图片

		
	public LogoScreen() {
		loadLogos();
	}

	private void loadLogos() {
		try {
			firstLogo = Image.createImage("/logo/Logo_Phoenix.png");
			secondLogo = Image.createImage("/logo/Logo_Showina.png");
		} catch (IOException e) {
			System.out.println("load logo img has error");
		}
	}	

	public final void release() {
		firstLogo = null;
		secondLogo = null;
	}
	
	/**绘制第一个LOGO*/
	public final void paintFirstLogo(Graphics g) {

		g.setColor(32, 32, 32);
		g.fillRect(0, 0, 176, 208);
		// Anchor 3 is HCENTER | VCENTER, so the centre of the image lands at (88, 104).
		g.drawImage(firstLogo,
				88, 104, 3);
	}

	/**绘制第二个LOGO*/
	public final void paintSecondLogo(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, 176, 208);

		g.drawImage(secondLogo, 
				88, 104, 3);
	}
}
