package Pizzaservice.model;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Die Klasse CreatePdf dient der Erstellung der komplexen Dokumente, die als pdf 
 * gespeichert werden muessen.
 *
 */

public class CreatePdf {
		
	/**
	 * Erstellt eine Lieferantschrift zu den uebergebenen Auftraegen
	 * 
	 * @param orders die Auftraege
	 * @return der Name bzw. Pfad der pdf-Datei
	 * @throws DocumentException wenn Konvertierung zu pdf fehlschlaegt
	 * @throws IOException wenn Datei nicht geschrieben werden kann
	 */
	public String createDeliveryAddressWriteout(List<Order> orders) throws DocumentException, IOException{
		// Both date fields build the file name from the current time. The name goes down to
		// milliseconds and has no zero padding, so day 5 and month 3 give "5.3.".
		TimeManager timeManager = new TimeManager();
		
		Document document = new Document();
		
		int i=0;
		String name = timeManager.getDateTime().getDayOfMonth()+"."
				+timeManager.getDateTime().getMonthOfYear()+"."
				+timeManager.getDateTime().getYear()+" - "
						+timeManager.getDateTime().getHourOfDay()+"."
						+timeManager.getDateTime().getMinuteOfHour()+"."
						+timeManager.getDateTime().getSecondOfMinute()+"."
								+timeManager.getDateTime().getMillisOfSecond();
		String path = "C:/Lieferauftrag - "+name+".pdf";
		File pdfPath = new File(path);
		
		// The writer is attached before open() so that all content goes into this file.
		PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
		
		// Page size and margins are set before open() because iText applies them from the first
		// page on. The margins are left, right, top and bottom in points, and 72 points make one
		// inch.
		document.setPageSize(PageSize.A4);
		document.setMargins(72, 72, 36, 36);
		document.setMarginMirroring(false);
		document.open();
 
		// The header is read from a fixed file. If that file is missing, an exception ends the
		// method before any order is written.
		Image img = Image.getInstance("C:/HeaderDelivery.png");
		// 50 percent halves the image's natural size.
		img.scalePercent(50);
		img.setAlignment(Image.ALIGN_CENTER);
		document.add(img);
 
		// An empty list still yields a PDF that holds only the header.
		for (Order order:orders){
			i++;
			// Each order gets its own two-column table. Every row needs both cells, since
			// PdfPTable leaves out an unfinished last row.
			PdfPTable table = new PdfPTable(2);
			
			// Orders are numbered from 1 in list order.
			PdfPCell cell_01 = new PdfPCell(new Paragraph(String.valueOf(i)+".Auftrag:"));
			PdfPCell cell_02 = new PdfPCell(new Paragraph(""));
			table.addCell(cell_01);
			table.addCell(cell_02);
			
			// Two empty cells form a blank spacer row.
			PdfPCell cell_11 = new PdfPCell(new Paragraph(""));
			PdfPCell cell_12 = new PdfPCell(new Paragraph(""));
			table.addCell(cell_11);
			table.addCell(cell_12);
			
			PdfPCell cell_21 = new PdfPCell(new Paragraph("Kunde:"));
			PdfPCell cell_22 = new PdfPCell(new Paragraph(order.getCustomer().getForename()+" "+order.getCustomer().getSurname()));
			table.addCell(cell_21);
			table.addCell(cell_22);
			
			PdfPCell cell_31 = new PdfPCell(new Paragraph("Lieferadresse:"));
			PdfPCell cell_32 = new PdfPCell(new Paragraph(order.getDeliveryAddress()));
			table.addCell(cell_31);
			table.addCell(cell_32);
			
			PdfPCell cell_41 = new PdfPCell(new Paragraph("Telefon-Nr.:"));
			PdfPCell cell_42 = new PdfPCell(new Paragraph(order.getCustomer().getPhonenumber()));
			table.addCell(cell_41);
			table.addCell(cell_42);
			
			PdfPCell cell_51 = new PdfPCell(new Paragraph("Preis:"));
			PdfPCell cell_52 = new PdfPCell(new Paragraph(order.getPriceString()));
			table.addCell(cell_51);
			table.addCell(cell_52);
			
			PdfPCell cell_61 = new PdfPCell(new Paragraph("Geschirrr\u00fccknahme:"));
			PdfPCell cell_62 = new PdfPCell(new Paragraph(""));
			table.addCell(cell_61);
			table.addCell(cell_62);
			
			document.add(table);
			// A blank line separates one order's table from the next.
			document.add(Chunk.NEWLINE);
			
		} 
        
	    // The file is only a complete, readable PDF after close().
	    document.close(); 
	    return path;
		
	}
	/**
	 * Erstellt eine Rechnung fuer den uebergebenen Auftrag
	 * 
	 * @param order der Auftrag
	 * @param tan TAN
	 * @return der Name bzw. Pfad der pdf-Datei
	 * @throws DocumentException wenn Konvertierung zu pdf fehlschlaegt
	 * @throws IOException wenn Datei nicht geschrieben werden kann
	 */
	public String createSingleBill(Order order,String tan) throws DocumentException, IOException{
		TimeManager timeManager = new TimeManager();

		Document document = new Document();

		// As for the delivery sheet, the name includes milliseconds, so bills made within the
		// same second get different files.
		String name = timeManager.getDateTime().getDayOfMonth()+"."
				+timeManager.getDateTime().getMonthOfYear()+"."
				+timeManager.getDateTime().getYear()+" - "
						+timeManager.getDateTime().getHourOfDay()+"."
						+timeManager.getDateTime().getMinuteOfHour()+"."
								+timeManager.getDateTime().getSecondOfMinute()+"."
										+timeManager.getDateTime().getMillisOfSecond();
		// The customer's forename and surname become part of the file name.
		String path = "C:/Rechnung - "+ order.getCustomer().getForename()+" "+order.getCustomer().getSurname()+" - "+ name +".pdf";
		File pdfPath = new File(path);
		// Canonical forms resolve "..", separators and links inside the names. The check below
		// therefore accepts only a file lying directly in C:/ and refuses anything else before a
		// file is opened.
		File baseDir = new File("C:/").getCanonicalFile();
		File parentDir = pdfPath.getCanonicalFile().getParentFile();
		if (parentDir == null || !parentDir.equals(baseDir)) {
			throw new IOException("Ungueltiger Dateiname: " + path);
		}

		PdfWriter.getInstance(document, new FileOutputStream(pdfPath));

		document.setPageSize(PageSize.A4);
		document.setMargins(72, 72, 36, 36);
		document.setMarginMirroring(false);
		document.open();

		Image img = Image.getInstance("C:/HeaderBill.png");
		img.scalePercent(50);
		img.setAlignment(Image.ALIGN_CENTER);
		document.add(img);

		// All rows of the bill share one two-column table, so every row must fill both cells.
		PdfPTable table = new PdfPTable(2);

		PdfPCell cell_01 = new PdfPCell(new Paragraph("Kunde:"));
		PdfPCell cell_02 = new PdfPCell(new Paragraph(order.getCustomer().getForename()+" "+order.getCustomer().getSurname()));
		table.addCell(cell_01);
		table.addCell(cell_02);

		PdfPCell cell_11 = new PdfPCell(new Paragraph("Preis:"));
		PdfPCell cell_12 = new PdfPCell(new Paragraph(order.getPriceString()));
		table.addCell(cell_11);
		table.addCell(cell_12);

		PdfPCell cell_21 = new PdfPCell(new Paragraph("Neue TAN:"));
		PdfPCell cell_22 = new PdfPCell(new Paragraph(tan));
		table.addCell(cell_21);
		table.addCell(cell_22);

		PdfPCell cell_31 = new PdfPCell(new Paragraph("Lieferadresse:"));
		PdfPCell cell_32 = new PdfPCell(new Paragraph(order.getDeliveryAddress()));
		table.addCell(cell_31);
		table.addCell(cell_32);
		
		PdfPCell cell_41 = new PdfPCell(new Paragraph("Bestellungen:"));
		PdfPCell cell_42 = new PdfPCell(new Paragraph(""));
		table.addCell(cell_41);
		table.addCell(cell_42);

		// Blank spacer row between the heading and the item lines.
		PdfPCell cell_61 = new PdfPCell(new Paragraph(""));
		PdfPCell cell_62 = new PdfPCell(new Paragraph(""));
		table.addCell(cell_61);
		table.addCell(cell_62);

		
		// One row per order line, holding the offer name and its amount followed by " Stück".
		for (Orderline orderline:order.getIterOrderlines()){
			PdfPCell cell_51 = new PdfPCell(new Paragraph(orderline.getOffer().getName()));
			PdfPCell cell_52 = new PdfPCell(new Paragraph(orderline.getOfferQuantity().getAmount().toString()+" St\u00fcck"));
			table.addCell(cell_51);
			table.addCell(cell_52);

		}
		document.add(table); 

		document.close(); 
		return path;

	}
}
