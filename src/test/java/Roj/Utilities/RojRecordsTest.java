/*
 * Tests RojRecords, which holds fixed-width parameters followed by repeated records of fixed-width
 * fields. The records can be filled from a packed string, from request parameters, from a request
 * body read in chunks or from a JDBC ResultSet, and are written back as one packed string.
 * Failures return -1 or null and leave a code in errno() and a text in descError().
 */
package Roj.Utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.servlet.ServletInputStream;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.DelegatingServletInputStream;
import org.springframework.mock.web.MockHttpServletRequest;

//Registros de campos de ancho fijo
class RojRecordsTest
{
	/**
	 * The layout is a 2-character OPER parameter, then records of a 5-character NOMBRE and a
	 * 3-digit EDAD, 8 characters each. As "ANA  030" shows, 'S' fields are space-padded on the
	 * right and 'N' fields zero-padded on the left.
	 */
	static RojRecords registros()
	{
		RojRecords rRegistros = new RojRecords();
		rRegistros.defineParameter("OPER", 2, 'S');
		rRegistros.defineField("NOMBRE", 5, 'S');
		rRegistros.defineField("EDAD", 3, 'N');
		return rRegistros;
	}

	@Test
	void registrosDeTextoFormularioYCuerpo()
	{
		RojRecords rTexto = registros();
		// 16 characters at 8 per record make 2 records; parameters are loaded separately from
		// their own string.
		assertEquals(2, rTexto.setDataToRecords("ANA  030LUIS 045"));
		rTexto.setDataToParameters("AL");
		// Record indexes start at 0, so index 1 is the second record.
		assertEquals("LUIS ", rTexto.getFieldValue("NOMBRE", 1));
		assertEquals("AL", rTexto.getParameterValue("OPER"));

		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("OPER", "BA");
		// Form values are padded to width when packed, "30" to "030" and "ANA" to "ANA  ", and the
		// record count equals the number of values per field.
		request.addParameter("NOMBRE", "ANA", "LUIS");
		request.addParameter("EDAD", "30", "45");
		RojRecords rFormulario = registros();
		assertEquals(2, rFormulario.setHttpServletRequest(request));
		assertEquals("BA", rFormulario.getParameterValue("OPER"));
		assertArrayEquals(new String[] {"30", "45"}, rFormulario.getFieldsValues("EDAD"));
		assertEquals("ANA  030LUIS 045", rFormulario.getDataFromRecords());
		// 24 characters make 3 records.
		assertEquals(3, rFormulario.setDataToRecords("EVA  007ANA  030LUIS 045"));

		//Cuerpo que llega en trozos de 8 bytes
		MockHttpServletRequest requestCuerpo = new MockHttpServletRequest() {
			public ServletInputStream getInputStream() {
				// The body is 2 + 3 * 8 = 26 bytes; read returns at most 8 bytes per call, so all
				// 3 records load only if the body is read until it ends, with the first two bytes
				// filling OPER.
				return new DelegatingServletInputStream(new ByteArrayInputStream("MOANA  030LUIS 045EVA  007".getBytes())) {
					public int read(byte[] aBuffer, int iDesde, int iLongitud) throws IOException {
						return super.read(aBuffer, iDesde, Math.min(iLongitud, 8));
					}
				};
			}
		};
		RojRecords rCuerpo = registros();
		assertEquals(3, rCuerpo.setHttpServletRequest(requestCuerpo));
		assertEquals("MO", rCuerpo.getParameterValue("OPER"));
		assertEquals("007", rCuerpo.getFieldValue("EDAD", 2));
	}

	@Test
	void registrosDeUnResultSet() throws Exception
	{
		try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:roj")) {
			Statement st = conn.createStatement();
			st.execute("create table personas(nombre varchar(5), edad int)");
			st.execute("insert into personas values ('ANA', 30), ('LUIS', 45), ('EVA', 7)");
			RojRecords rRegistros = registros();
			// Columns map to fields in order, and rows keep the query's age order, so index 2 is
			// the oldest row; values get the same padding when packed.
			assertEquals(3, rRegistros.setResultSetToRecords(st.executeQuery("select nombre, edad from personas order by edad")));
			assertEquals(3, rRegistros.getTotalRecords());
			assertEquals("LUIS", rRegistros.getFieldValue("NOMBRE", 2));
			assertEquals("EVA  007ANA  030LUIS 045", rRegistros.getDataFromRecords());
		}
	}

	@Test
	void erroresPropiosYReinicio()
	{
		RojRecords rRegistros = registros();
		// Defining an existing field again returns -1 and leaves errno -9.
		assertEquals(-1, rRegistros.defineField("EDAD", 2, 'N'));
		assertEquals(-9, rRegistros.errno());
		assertEquals("Campo [EDAD] está duplicado", rRegistros.descError());
		rRegistros.setDataToRecords("ANA  030");
		// With one record loaded, index 1 is out of range and gives -7; an undefined field gives
		// -6.
		assertNull(rRegistros.getFieldValue("EDAD", 1));
		assertEquals(-7, rRegistros.errno());
		assertNull(rRegistros.getFieldValue("PESO", 0));
		assertEquals(-6, rRegistros.errno());

		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("OPER", "AL");
		request.addParameter("NOMBRE", "ANA");
		request.addParameter("PESO", "70");
		// A request with undefined PESO and no EDAD fails with -5; adding EDAD still fails, now
		// with -4; an empty request fails with -2.
		assertEquals(-1, rRegistros.setHttpServletRequest(request));
		assertEquals(-5, rRegistros.errno());
		request.addParameter("EDAD", "30");
		assertEquals(-1, rRegistros.setHttpServletRequest(request));
		assertEquals(-4, rRegistros.errno());
		assertEquals(-1, rRegistros.setHttpServletRequest(new MockHttpServletRequest()));
		assertEquals(-2, rRegistros.errno());

		// resetFields clears definitions, records and the error text, so OPER can be defined again
		// with result 0.
		rRegistros.resetFields();
		assertEquals(0, rRegistros.defineParameter("OPER", 2, 'S'));
		assertEquals(0, rRegistros.getTotalRecords());
		assertEquals("", rRegistros.descError());
	}
}
